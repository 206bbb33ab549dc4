/*
 * An ImageView that shows a bitmap loaded from the app's assets and, when movesel is positive,
 * lets the user drag it with one finger and pinch-zoom it with two. The layout-building
 * constructor loads the bitmap through initAssets, which also adds the view to a LinearLayout.
 * Then setupView picks the scale type, centers the bitmap on the screen and installs the touch
 * listener. Gestures share two matrices: savedMatrix holds the transform when a gesture starts,
 * and each move rebuilds matrix from that copy before applying the total offset or scale.
 */
package com.welvimex.mulin.v2.song;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("ClickableViewAccessibility")
public class Myimageview extends ImageView {
	/**
	 * Values above zero select matrix scaling and attach the gesture listener; zero or less shows
	 * the image centered with no touch listener.
	 */
	int movesel =0;
	Bitmap bitmap = null;
	public Myimageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}
	public Myimageview(String resourceFile, LinearLayout webL, int p_movesel
			, int p_id,View.OnClickListener op) throws MalformedURLException {
		super(Myapp1.getContext());
		// Must be set before setupView runs, since setupView reads movesel to choose the scale
		// type and whether to attach the gesture listener.
		movesel = p_movesel;
		// Loads and sets the bitmap first so that setupView finds it through getDrawable and can
		// center it.
		initAssets(resourceFile, webL,p_movesel, p_id,op);
		setupView();
	}
	public void initAssets(String resourceFile, LinearLayout Lwebsite, int m
			, int id,View.OnClickListener op) throws MalformedURLException {
		setId(id);
		if(op !=null) setOnClickListener(op);
		// With "noturl" the uppercased flag does not equal "notURL", so GetBitmap takes its asset
		// branch and resourceFile is read as a path inside the app's assets.
		bitmap = GetBitmap(resourceFile,"noturl");
		if(bitmap==null)
			JLog.d("combine1111 image","null");
		else
			JLog.d("combine image","not null");
		setImageBitmap(bitmap);


		// Because the view is added here, callers must not add it to a parent again; Android
		// throws IllegalStateException when a view that already has a parent is added.
		Lwebsite.addView(this);
	}
	public String filepath;
	@SuppressLint("DefaultLocale")
	public Bitmap GetBitmap(String source, String Is_url){
		Bitmap btp = null;
		if (Is_url.toUpperCase().equals("notURL")) {
			URL url; // 網路圖片的網址路徑
			// Requests a fixed image address and decodes the body only on HTTP 200; on any other
			// code or an I/O error, btp stays null.
			try {
				url = new URL("https://images.example/photo.jpg");
				HttpURLConnection conn = (HttpURLConnection)	url.openConnection();
				conn.setRequestMethod("GET");
				conn.connect();
				int code = conn.getResponseCode();
				// 回覆碼200 表連線成功
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					btp = BitmapFactory.decodeStream(is); // 已取得圖片檔案
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			// Remembers the path in filepath and decodes at 32 bits per pixel; a missing or
			// unreadable asset returns null.
			filepath = source;
			BitmapFactory.Options  options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			try {
				is = (getContext().getAssets()).open(source);
				btp = BitmapFactory.decodeStream(is, null, options);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return btp;
	}

	InputStream is;
	/**
	 * Current transform applied to the image; savedMatrix is the copy taken when a gesture starts.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * NONE, DRAG or ZOOM, set by the touch listener to pick how ACTION_MOVE changes the matrix.
	 */
	int mode = NONE;

	/**
	 * Touch point at ACTION_DOWN; drag offsets are measured from it, not from the previous move
	 * event.
	 */
	public PointF prev = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger went down; the zoom factor is the current spacing
	 * divided by this.
	 */
	float dist = 1f;


	float minScaleR = 1.0f;
	static final float MAX_SCALE = 15.0f;


	private DisplayMetrics dm;

	@SuppressLint("ClickableViewAccessibility")
	public void setupView(){
		// Screen size in pixels, which center uses as the area to fit instead of the view's own
		// size.
		dm = getContext().getResources().getDisplayMetrics();
		// In the XML constructor this picks up a drawable set through attributes; in the other
		// constructor it is the bitmap initAssets just set.
		BitmapDrawable new_bd =(BitmapDrawable) getDrawable();
		if (new_bd!=null){
			bitmap = new_bd.getBitmap();
		}

		if (movesel >0) setScaleType(ScaleType.MATRIX);
		else setScaleType(ScaleType.CENTER);
		setImageBitmap(bitmap);
		// center reads the bitmap's width and height, so it is skipped when no bitmap was loaded.
		if (bitmap != null) center(true, true);
		setImageMatrix(matrix);

		if (movesel >0) setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				JLog.d("myok",  "onTouch" );
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						JLog.d("myok",  "onTouch 主點按下" +event.getX() );
						// Saves the transform so each move can restart from the state at
						// touch-down.
						savedMatrix.set(matrix);
						prev.set(event.getX(), event.getY());
						mode = DRAG;
						break;
					case MotionEvent.ACTION_MOVE:
						if (movesel >0) {
							JLog.d("myok",  "onTouch move getx="  +event.getX() );
							if (mode == DRAG) {
								// Resetting to the saved copy and translating by the total offset
								// from prev keeps moves from adding up; a touch at (100,100) moved
								// to (130,90) shifts the image by (30,-10).
								matrix.set(savedMatrix);
								matrix.postTranslate(event.getX() - prev.x,
										event.getY() - prev.y);
							} else if (mode == ZOOM) {
								float newDist = spacing(event);

								// Spacing of 10 pixels or less is ignored. Otherwise, with dist
								// 200 and newDist 300, tScale is 1.5 around the midpoint.
								if (newDist > 10f) {
									matrix.set(savedMatrix);
									float tScale = newDist / dist;
									matrix.postScale(tScale, tScale, mid.x, mid.y);
									JLog.d("myok",  "matrix.postScale tScale=" +tScale+"-mid.x="+mid.x+"-mid.y="+mid.y );
								}
							}

							break;
						}
					case MotionEvent.ACTION_UP:
						break;
					// Lifting one of two fingers ends the gesture; the remaining finger does
					// nothing until a new ACTION_DOWN sets DRAG again.
					case MotionEvent.ACTION_POINTER_UP:
						mode = NONE;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						JLog.d("myok",  "onTouch 副點按下" +event.getX() );
						// dist is always recorded, but zoom starts only when the fingers are more
						// than 10 pixels apart; otherwise mode keeps its value from the first
						// finger.
						dist = spacing(event);
						if (spacing(event) > 10f) {
							savedMatrix.set(matrix);
							midPoint(mid, event);
							mode = ZOOM;
						}
						break;
				}

				// Applied after every event so the view redraws with the current transform;
				// returning true keeps delivering the rest of the gesture.
				setImageMatrix(matrix);
				return true;
			}
		});


	}
	/**
	 * Moves matrix so the bitmap is centered on an axis where it is smaller than the screen, and
	 * otherwise pulls an edge back where it leaves a gap. For example, a bitmap mapped to 540
	 * pixels wide at left 0 on a 1080-pixel screen gives deltaX (1080-540)/2 - 0 = 270.
	 */
	protected void center(boolean horizontal, boolean vertical){
		Matrix m = new Matrix();
		// Maps the bitmap bounds through a copy, so the only change to matrix is the final
		// postTranslate.
		m.set(matrix);
		RectF rect = new RectF(0,	0,bitmap.getWidth(),bitmap.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			// 圖片小於螢幕大少時，顯示至中
			int screenHeight = dm.heightPixels;
			if (height  < screenHeight){
				deltaY = (screenHeight - height)/2 - rect.top;
			}else if (rect.top > 0) {
				deltaY = -rect.top;
			}else if (rect.bottom < screenHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = dm.widthPixels;
			if (width < screenWidth){
				deltaX = (screenWidth - width)/2 - rect.left;
			}else if (rect.left > 0) {
				deltaX = -rect.left;
			}else if (rect.right  < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX,  deltaY);
	}

	private void CheckView(){
		float[] p = new float[9];
		matrix.getValues(p);
		if (mode ==ZOOM){
			if (p[0] < minScaleR) {
				matrix.setScale(minScaleR,  minScaleR);
			}
			if (p[0] > MAX_SCALE) {
				matrix.set(savedMatrix);
			}
		}
		center(true, true);
	}

	/**
	 * Distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint of pointers 0 and 1, written into point so the shared mid object is reused.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
