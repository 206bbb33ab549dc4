/*
 * Launcher activity of the song-list app. onCreate prepares local tables and builds two rows of
 * menu buttons, a web view of a server page and a column of bundled images. It then may start a
 * song-list update, a login prompt and an update check. Every button and image click goes through
 * one listener that dispatches by view id. Login and registration gather fields through chained
 * prompt dialogs and keep each answer in the Dbcfg store. They send the fields as one "::"-joined
 * string to the server through SomeTask, and the reply's first character becomes "註冊身份ID", which
 * decides whether the next launch asks to log in.
 */
package com.welvimex.mulin.v2.song;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class main extends Activity {
	Context     mContext;
	MyButton[] but, but1;
	/**
	 * Membership type set by _會員註冊. The registration callbacks read it back for the summary and
	 * for "註冊身份".
	 */
	String regsel;

	private Object REQUEST_EXTERNAL_STORAGE;
	private final String PERMISSION_WRITE_STORAGE    = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private String READ_EXTERNAL_STORAGE;
	private String WRITE_EXTERNAL_STORAGE;

	private final String TAG = "myok";

	int 	    intScreenWidth;
	/**
	 * Set to 1 after the first pass through onCreate. onCreate returns before building the screen
	 * when it is already above zero.
	 */
	int         run=0;
	/**
	 * Number of image columns. onCreate divides the usable screen width by it.
	 */
	int         _num =1; //圖片數
	/**
	 * Value returned by Dbcfg.setadd for "login_lno" in onCreate. It is sent, with the device id
	 * and version, to func.retrieveData.
	 */
	int         login_lno=0;
	byte[]    bytes;
	String      rootPathSD=null;
	/**
	 * One Myimageview per file in the assets "jp" folder. The array is one slot longer than the
	 * file list, so its last slot stays null.
	 */
	Myimageview[] aiv;

	private File              tempFile;

	// 请求碼
	private final int REQUESTCODE_DIN     = 1;
	/**
	 * Request codes compared in onActivityResult. Each only needs to differ from the others.
	 */
	private final int REQUESTCODE_CUM     = 2;
	private final int REQUESTCODE_SCAN    = 3;
	private final int destIntent_ok       = 4;
	private final int REQUESTCODE_拍照1    = 6;
	Dialog myDialog;
	ImageView iv2;

/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState) {
	// Steps run in order: app setup, local tables, then (once per instance) the layout, update
	// checks and the login prompt.
	super.onCreate(savedInstanceState);
	Myapp1.init(this);
	AES.getInstance();
	rootPathSD=Environment.getExternalStorageDirectory().getPath(); //取得SD卡路径
	login_lno = Dbcfg.getInstance().setadd("login_lno");
	// IF NOT EXISTS lets every launch run these statements. The MESS and SONGCFG tables are
	// created only on the first one, and later launches leave their rows in place.
	String sqlcmd="CREATE TABLE "+" IF NOT EXISTS "+ "MESS"+"(AUTO_NO INTEGER PRIMARY KEY,DATE1 CHAR(20) DEFAULT '',SUSER_ID  CHAR(10) DEFAULT '',MESS CHAR(200) DEFAULT '',MESSTYPE CHAR(1) DEFAULT '',READDATE CHAR(20) DEFAULT '' );";
	MySQLITE.getInstance().execSQL(sqlcmd);//CREATE MESS TABLE
	sqlcmd="CREATE TABLE "+" IF NOT EXISTS "+ "SONGCFG"+ "(AUTO_NO INTEGER PRIMARY KEY,類型 CHAR(20) DEFAULT '',分類 CHAR(20) DEFAULT '',說明 CHAR(50) DEFAULT '',下載位置  CHAR(250) DEFAULT '',存位置  CHAR(50) DEFAULT '');";
	MySQLITE.getInstance().execSQL(sqlcmd);//CREATE SONGCFG TABLE
	Log.d(TAG, "onCreate SONGCFG");

	myonclick1 myonclick = new myonclick1();
	// onCreate stops here on a repeat pass, after the tables but before the screen is built.
	if (run > 0)
		return;
	run = 1;
	Log.d(TAG,"main1");

	// Server page for the web view: the base address comes from "wwwurl2" with a default. Name,
	// email, phone, device id and version are joined by "::" into getdata, inserted as stored.
	String  url = Dbcfg.getInstance().Get("wwwurl2","https://pda.example","") + "/103/mobile82.php?getdata="+
	Dbcfg.getInstance().Get("姓名1","","")+"::"+
	Dbcfg.getInstance().Get("EMAIL帳號a","","")+"::"+
	Dbcfg.getInstance().Get("手機號碼1","","")+"::"+
	func.android_id()+"::"+
	Myapp1.ver;

	LinearLayout linearLayout  = func.LinearLayoutH();
	LinearLayout linearLayout2 = func.LinearLayoutH();
	LinearLayout linearLayout4 = func.LinearLayoutV();
	LinearLayout linearLayout5 = func.LinearLayoutV();
	Log.d(TAG+"1", "url="+url);
	// The web view is added only when func.isnetok reports a network. Without one, the scroll area
	// holds only the images.
	if (func.isnetok()) { //有網路
		final WebViewClient myWebViewClient = new WebViewClient() {
			// Returns true for every link, so the web view itself never follows a clicked link;
			// each one is handed to another app. "MOBILE" links first get TR with the stored name,
			// phone and email.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG+"1", "url=" + url);
				if (url.contains("MOBILE")) {
					url=url+"&TR="+Dbcfg.getInstance().Get("姓名","","")+"::"+Dbcfg.getInstance().Get("手機號碼","","")+"::"+Dbcfg.getInstance().Get("EMAIL帳號a","","");
				}
				else if (url.contains("https://play.google.com/store/apps/details?id")) {/// 更新APP
					String sDelimiter = "id=";
					String[] sParam = url.split(sDelimiter);
					try {
						Log.d(TAG, "sParam[1]=" + sParam[1]);
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sParam[1]));
						startActivity(it);
					}
					catch (android.content.ActivityNotFoundException anfe) {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + sParam[1]));
						startActivity(it);
					}
					return true;//处理URL地址
				}
				// Every other link, including a "MOBILE" link after TR is appended, goes to
				// ACTION_VIEW. If no app can open it, the exception is caught and the page stays
				// as it is.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(it);
				} catch (android.content.ActivityNotFoundException anfe) {
					anfe.printStackTrace(); // no app for this link: the page stays
				}
				return true;//处理URL地址
			}
		};
		LinearLayout ll = func.LinearLayoutH();
		WebView wv = new WebView(this);//創建一個WebView
		wv.setWebViewClient(myWebViewClient);//處理URL
		wv.loadUrl(url);//loadURL
		wv.getSettings();
		ll.addView(wv);
		linearLayout5.addView(ll);
	}
	ScrollView sv = func.ScrollView1();
	// Buttons get ids i+1 in array order, which the click switch relies on: 查歌=1, 註冊=2, 其他=3,
	// 退出=4.
	String[] t1    = new String[]{"查歌","註冊","其他","退出"};
	but = new MyButton[t1.length];
	// linearLayout4 is the root column: the two button rows first, then the scroll view.
	linearLayout4.setId(999999);
	ArrayList<LinearLayout> viewAll = new ArrayList<LinearLayout>();
	viewAll.add(linearLayout);
	for(int i = 0; i < t1.length; i++) {
		but[i] = new MyButton(t1[i], viewAll.get(0), 99,i+1,myonclick);
	}
	// The second row's ids are G_NUM+i+5, so 活動=5, the two blank buttons get 6 and 7, and 登入=8.
	String[] t2    = new String[]{"活動","","","登入"};
	int      G_NUM = 0;
	but1 = new MyButton[t2.length];
	viewAll.add(linearLayout2);
	for(int i = 0; i < t2.length; i++) {
		but1[i] = new MyButton(t2[i], viewAll.get(1), 99,G_NUM+i+5, myonclick);
	}
	linearLayout4.addView(viewAll.get(0));
	linearLayout4.addView(viewAll.get(1));

	DisplayMetrics dm   = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	intScreenWidth  = dm.widthPixels;
	int intScreenHeight = dm.heightPixels;
	// With a 1080-pixel screen and _num 1, width1 is (1080-20)/1 = 1060. Here it is only logged.
	int width1=(intScreenWidth-20)/_num;
	Log.d(TAG,"螢幕寬="+intScreenWidth);
	Log.d(TAG,"螢幕高="+intScreenHeight);
	Log.d(TAG,"螢幕寬/"+_num+"="+width1);
	try {
		// Each asset image gets id i+201, above 200, so the click listener treats it as an image
		// and opens it in jpimg by its path.
		String[]  list        = getAssets().list("jp"); //讀取內部圖片
		aiv = new Myimageview[list.length + 1];
		for (int i = 0; i < list.length; i++) {
			if ((list[i].toString().equals("0-0001.jpg"))&&(Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1"))) {
					aiv[i] = new Myimageview("jp/" + list[i], linearLayout5, 0, i + 201, myonclick);
			} else {
				aiv[i] = new Myimageview("jp/" + list[i], linearLayout5, 0, i + 201, myonclick);
			}
			Log.d(TAG,"list[i]="+list[i]);
		}
	} catch (IOException e) {
		e.printStackTrace();
		Log.d(TAG,"file:error="+e.toString());
	}

	sv.addView(linearLayout5);
	linearLayout4.addView(sv);
	setContentView(linearLayout4);
	// Calls onResume directly so the title is refreshed as soon as the content view is set. The
	// system still makes its own call after onCreate.
	onResume();
	String tmp;
	// The key includes the app version, so each new version starts txtfile1 with "TESTSONG" until
	// that version's key holds "OK".
	tmp=Dbcfg.getInstance().Get("更新歌單"+Myapp1.ver,"","無預設值");
	if (!tmp.equals("OK")) {
		Intent intent = new Intent();
		intent.putExtra("EMPLOYEE_ID", "TESTSONG");
		intent.setClass(main.this, txtfile1.class);
		startActivity(intent);
		Log.d(TAG,"Intent 更新歌單");
	}
	Intent intent = new Intent();
	intent.putExtra("EMPLOYEE_ID", "UPSONG1");
	// The default is "0", so a fresh install, or any ID other than "1", gets the login prompt.
	tmp=Dbcfg.getInstance().Get("註冊身份ID","0","").trim();
	if (!tmp.equals("1")) {
		login();
	}
	checkAndUpdateApp();
	// Sends the device id, version and login_lno, joined by "::", to func.retrieveData.
	func.retrieveData(this, func.android_id()+"::"+Myapp1.ver+"::"+login_lno);
}

	/**
	 * Shows an update dialog only when the stored "latest_version" (default "0") is greater than
	 * Myapp1.ver. For example, stored 90 against 82 shows it, and 82 against 82 does not. "好"
	 * calls updateapp, and "不要" just closes the dialog. The stored value must parse as an integer,
	 * or Integer.valueOf throws NumberFormatException.
	 */
	public void checkAndUpdateApp() {
		int latest_version = Integer.valueOf(Dbcfg.getInstance().Get("latest_version","0","").trim());
		int now_version = Myapp1.ver;
		 // 遠端版本較新
		JLog.d(TAG, "checkAndUpdateApp(): latest="+String.valueOf(latest_version)+" now="+String.valueOf(now_version));
		if (now_version >= latest_version)
			return;
		
		AlertDialog.Builder d = new AlertDialog.Builder(this);   
        d.setTitle("發現!");
        d.setMessage("最新版本"+String.valueOf(latest_version)+"已推出!\n是否要更新呢?");
        d.setNegativeButton("不要",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface edialog, int epid) {
			}
		});
		d.setPositiveButton("好" ,new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int id) {
            	 updateapp();
               }
		} ); 
		d.show();
	}
    /**
     * Resolves a fixed public host name with InetAddress.getByName, a blocking DNS lookup, and
     * returns one address as text.
     */
    public String getHostAddress() {
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName("www.google.com");
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
        return inetAddress.getHostAddress();
    }
	/**
	 * Copies the stream one byte at a time until read returns -1. The caller keeps the stream and
	 * closes it.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * Overwrites the width and height of the view's existing layout params. The view must already
	 * have params, normally from being added to a parent.
	 */
	public void myimageviewsize(ImageView myimageView, int width, int height) {
		ViewGroup.LayoutParams params = myimageView.getLayoutParams();
		params.width = width;
		params.height = height;
		myimageView.setLayoutParams(params);
	}

	/**
	 * Android calls this only for configuration changes the activity declares it handles. Here it
	 * just shows a toast naming the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//這個方法是當設備轉屏的時候回被調用

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//方向－橫
			Toast.makeText(this, "landscape 橫", Toast.LENGTH_SHORT).show();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//方向－直
			Toast.makeText(this, "portrait 直", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Branches on the request code. Each branch reads data only after RESULT_OK, because a
	 * cancelled result can come with no Intent. A code not listed, such as destIntent_ok (4),
	 * falls to the final "程式接收失敗" toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_SCAN) {
			if (resultCode == RESULT_OK) {
				String resultStr = data.getStringExtra("SCAN_RESULT");
				String str2 = data.getStringExtra("SCAN_RESULT_FORMAT");
				resultStr = resultStr.toString().trim();
			}
		} else if (requestCode == REQUESTCODE_DIN) {
		}  else if (requestCode == REQUESTCODE_CUM) {//CUM_ou
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String ou_value=bundle.getString("ou_value");
				Intent intent = new Intent();
				intent.putExtra("EMPLOYEE_ID",ou_value);
				startActivity(intent);
			}
		} else if (requestCode == REQUESTCODE_拍照1) {
				Log.d(TAG,"REQUESTCODE_拍照1="+REQUESTCODE_拍照1);
				if (resultCode == RESULT_OK)
					{
    				// A successful result with no Uri shows an error toast and returns.
    				Uri uri    = data.getData(); 
    				if (uri!=null) {
    					Log.d(TAG,"uri="+uri);
					} else {
                        func.showToast("無效的檔案路徑 !!"+uri);
						return;
					}
					}
		} else {
			func.showToast("程式接收失敗");
		}
	}
	/**
	 * 判断是否有网络
	 */
	private boolean isConnected() {
		// Returns false when there is no active network (null info). Otherwise it returns whether
		// that network reports it is connected.
		ConnectivityManager cwjManager;
		cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null) {
			return info.isConnected();
		}
		return false;
	}

	/**
	 * Only the first Back event of a press (repeat count 0) opens the exit prompt, so holding the
	 * key does not stack dialogs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
		}
		return false;
	}
	/**
	 * The activity finishes only on the positive button. Any other choice leaves it open.
	 */
	void exit() {
		func.message("歌單2::你要離開嗎?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					main.this.finish();
				}
			}
		});
	}
	
	public class myonclick1 implements View.OnClickListener {
	/**
	 * Ids above 200 belong to the asset images (201 upward). Their file path goes to jpimg as
	 * EMPLOYEE_ID, and lower ids are the menu buttons.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		if (view.getId()>200) {
			Myimageview imageView = (Myimageview)findViewById(view.getId());
			intent.putExtra("EMPLOYEE_ID",imageView.filepath);
			intent.setClass(main.this, jpimg.class);
			startActivity(intent);
		} else {
			switch (view.getId()) {
				case 1: { //查歌
					// A stored "_fhg" of "1" blocks song search with a message to contact support.
					if (Dbcfg.getInstance().Get("_fhg", "0", "").toString().equals("1")) {
						func.message("操作提示::你無法使用查歌功能,請聯絡客服", null);
						return;
					}
					intent.setClass(main.this, b_song_k1.class);
					startActivity(intent);
				}
					break;
				case 2: { //註冊
					// Registration and login (id 8) both need a network and stop with a message
					// when func.isnetok reports none.
					if (!func.isnetok()) {
						 func.message("操作提示::沒有網路無法操作", null);
						 return;
					}
					// The button always passes "進階會員", so _會員註冊 takes its short path through
					// RegisterPhoneCallback.
					main.this._會員註冊("進階會員");
				}
					break;
				case 3: { //其他
					intent.setClass(main.this, set.class);
					startActivity(intent);
				}
					break;
				case 4: //退出
					exit();
					break;
				case 5: //活動
					break;
				case 8:{  //登入
					if (!func.isnetok()) {
						func.message("操作提示::沒有網路無法操作", null);
						return;
					}
					main.this.login();
				}
				break;
				case 9:
				break;
				case 66:{
				 	   intent.setClass(main.this, txtfile.class);
				 	   startActivity(intent);
				}
				break;
				case 88:
				break;
			case 888: {
				Intent intenta = new Intent(Intent.ACTION_MAIN);//会自动打开发送短息页面
				intenta.setType("vnd.android-dir/mms-sms");
				intenta.setData(Uri.parse("sms:0912345678"));//填写你想要发送的电话号码
				intenta.putExtra("sms_body", "歌單2smstest");//填写短信内容
				startActivity(intenta);
			}
				break;
				case 6666:
				break;
				// Reached by the two blank buttons, ids 6 and 7, which show their id followed by
				// "建設中".
				default:
					 func.showToast(view.getId() +" 建設中");
			} //switch (view.getId())
		}
	}
}
	/**
	 * Builds the registration record in this order: name, real name, email, password, phone, LINE
	 * id, city, district, membership type, version label, device id and time. Each field is
	 * followed by "::" except the last. SomeTask posts the record to the registration page.
	 */
	void _註冊() {
		String TR = Dbcfg.getInstance().Get("LINE名稱","","")+"::"; //username()姓名
		// An empty "真實姓名" is replaced by the name, so the first two fields are then equal, e.g.
		// "Amy::Amy::".
		if (Dbcfg.getInstance().Get("真實姓名","","").equals(""))
			TR = TR + Dbcfg.getInstance().Get("LINE名稱","","")+"::"; //用戶姓名
		else
			TR = TR + Dbcfg.getInstance().Get("真實姓名","","")+"::"; //用戶姓名
		TR = TR + Dbcfg.getInstance().Get("EMAIL帳號","","")+"::"; //用戶EMAIL
		TR = TR + Dbcfg.getInstance().Get("密碼","","")+"::"; //用戶密碼
		TR = TR + Dbcfg.getInstance().Get("手機號碼","","")+"::"; //手機號碼
		TR = TR + Dbcfg.getInstance().Get("希望加入LINE請填ID","","")+"::";
		TR = TR + Dbcfg.getInstance().Get("居住縣市","","")+"::";
		TR = TR + Dbcfg.getInstance().Get("鄉鎮市區","","")+"::";
		TR = TR + Dbcfg.getInstance().Get("註冊身份","","")+"::";
		TR = TR + Myapp1.ver+"版註冊"+"::"; //版本
		TR = TR + func.android_id() + "::"; //android ID
		Date date1 = new Date(System.currentTimeMillis());
		// Time is written in the device's default time zone, e.g. "2000-01-31 09:05:00".
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TR = TR +sdf1.format(date1); //加入時間
		SomeTask task = new SomeTask(getApplicationContext(),
			new OnEventListener<String>() {
				String c_狀態 = "註冊";
				@Override
				public void onSuccess(String object) {
					// The reply's first character becomes "註冊身份ID", and the rest is shown. A reply
					// "1註冊成功" stores "1" and shows "註冊成功", so the next launch skips the login
					// prompt. A null reply stores "0".
					String v1 = "0"; //傳回錯誤預設值=0
					if (object != null) {
						v1 = object.toString().substring(0, 1);
					}
				    Dbcfg.getInstance().Set("註冊身份ID", v1, "");
					func.message("歌單2"+c_狀態 + "::" + (object != null ? object.substring(1) : "註冊失敗"), null);
				}
				@Override
				public void onFailure(Exception object) {
					func.message("歌單2"+c_狀態 + "::註冊失敗", null);
				}
			}
		);
		String url="https://songlist.example/song/userreg82.php";//註冊
		JLog.d("userreg82.php", "send registration");
		task.execute(new String[]{url, TR});
	}
	/**
	 * Sends account::password::<version>版登入::device id::time to the login page. A null reply goes
	 * to onFailure.
	 */
	void _登入(String tr) {
		String TR = Dbcfg.getInstance().Get("帳號","","")+"::"; //用戶姓名
		TR = TR + Dbcfg.getInstance().Get("密碼","","")+"::"; //用戶密碼
		TR = TR + Myapp1.ver+"版登入"+"::"; //版本
		TR = TR + func.android_id() + "::"; //android ID
		Date date1 = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TR = TR + sdf1.format(date1); //加入時間
		// A one-element array, because the anonymous listener can only capture effectively final
		// locals. The flag is only logged.
		final int[] is_success = new int[]{0};
		SomeTask task = new SomeTask(getApplicationContext(),
			new OnEventListener<String>() {
				String c_狀態 = "登入";
				@Override
				public void onSuccess(String object) {
					if (object == null) {
						onFailure(null);
						return;
					}
					String v1 = object.toString().substring(0, 1);
					// A reply starting with "x", or any first character except "1", is shown to
					// the user in full. Only "1" is stored as "註冊身份ID" and starts txtfile1 with
					// "UPSONG".
					if (v1.substring(0, 1).equals("x")) {
						func.message("歌單2"+c_狀態 + "::" + object, null);
					} else if(v1.substring(0, 1).equals("1")) {
						JLog.d(TAG, "login OK!!!");
						Dbcfg.getInstance().Set("註冊身份ID", v1.substring(0, 1), "");
						is_success[0] = 1;
						Intent intent = new Intent();
						intent.putExtra("EMPLOYEE_ID", "UPSONG");
						intent.setClass(main.this, txtfile1.class);
						startActivity(intent);
						Log.d(TAG, "Intent 更新歌單");
					} else
						func.message("歌單2"+c_狀態 + "::" + object, null);
					JLog.d(TAG, "userreg_in.php result="+object+","+String.valueOf(is_success[0]));
					JLog.d(TAG, "retrieve data at login!!!");
					// Runs after every non-null reply, whatever its first character. It uses the
					// stored "login_lno" rather than the field.
					func.retrieveData(main.this, func.android_id() + "::" + Myapp1.ver + "::" +
							Dbcfg.getInstance().Get("login_lno","",""));
				}
				@Override
				public void onFailure(Exception object) {
					func.message("歌單2"+c_狀態 + "::無法連線登入失敗", null);
				}
			}
		);
		String url="https://songlist.example/song/userreg_in.php";//登入
		task.execute(new String[]{url, TR});
	}
	/**
	 * Sets regsel and mContext first, because every later prompt callback reads them. "進階會員" uses
	 * the phone-only path, with the fee text from "費用說明".
	 */
	void _會員註冊(String sel) {
		regsel=sel;
		mContext=this;
		if (regsel.toString().equals("進階會員")) {
			new msg(mContext, "歌單2註冊::"+Dbcfg.getInstance().Get("費用說明","","")+"\n請輸入手機號碼::確定::不要修改::取消註冊", Dbcfg.getInstance().Get("手機號碼","",""), "T",
					new RegisterPhoneCallback(this));
		} else {
			// The other path chains the phone, password, account, name, city, district and summary
			// prompts. At each prompt, "取消" keeps the stored value and moves on. "取消註冊" ends only
			// the first four prompts, because the city, district and summary callbacks do not
			// check for it.
			new msg(mContext,"歌單2註冊::請輸入手機號碼(可只輸後6碼)::確定::不要修改::取消註冊", Dbcfg.getInstance().Get("手機號碼","",""), "T",
			new On_msg<String>() {
				@Override
				public void onSuccess(String object) {
					if (object.toString().equals("取消註冊"))
						return;
					if (!object.toString().equals("取消")) { // 手機號碼
						Dbcfg.getInstance().Set("手機號碼", object, "");
						func.showToast(mContext,"手機號碼="+object);
					}
					new msg(mContext, "歌單2註冊::請輸入歌單自設密碼::確定::不要修改::取消註冊", Dbcfg.getInstance().Get("密碼","",""), "P",
						new On_msg<String>() {
							@Override
							public void onSuccess(String object) {
								if (object.toString().equals("取消註冊"))
									return;
								if (!object.toString().equals("取消")) // 密碼
									Dbcfg.getInstance().Set("密碼", object, "");
								new msg(mContext,"歌單2註冊::請輸入帳號(EMAIL或手機號碼)::確定::不要修改::取消註冊", Dbcfg.getInstance().Get("EMAIL帳號", "", ""), "@",
										new On_msg<String>() {
											@Override
											public void onSuccess(String object) {
												if (object.toString().equals("取消註冊"))
													return;
												if (!object.toString().equals("取消")) //帳號
													Dbcfg.getInstance().Set("EMAIL帳號", object, "");
												new msg(mContext,"歌單2註冊::請輸入你的名稱::確定::不要修改::取消註冊", Dbcfg.getInstance().Get("LINE名稱","",""),"C",
														new On_msg<String>() {
															@Override
															public void onSuccess(String object) {
																if (object.toString().equals("取消註冊"))
																	return;
																if (!object.toString().equals("取消")) //姓名
																	Dbcfg.getInstance().Set("LINE名稱", object, "");
																String city = "";
																Cursor cursor = MySQLITE.getInstance().rawQuery("SELECT distinct 縣市 FROM ADDR ORDER BY 縣市", null);
																cursor.moveToFirst();
																for (int i = 0; i < cursor.getCount(); i++) {
																	city = city + cursor.getString(0) + "::";
																	cursor.moveToNext();
																}
																cursor.close();
																new msg(mContext, "選擇居住縣市",
																city.split("::"),
																new On_msg<String>() {
																	@Override
																	public void onSuccess(String object) {
																		if (!object.toString().equals("取消")) //居住縣市
																			Dbcfg.getInstance().Set("居住縣市", object, "");
																		String area = "";
																		// func.sqlchar is applied to the stored city before
																		// it is joined into the WHERE clause.
																		Cursor cursor = MySQLITE.getInstance().rawQuery("SELECT distinct 鄉鎮市區 FROM ADDR WHERE 縣市=" +
																				func.sqlchar(Dbcfg.getInstance().Get("居住縣市", "", "")), null);
																		cursor.moveToFirst();
																		for (int i = 0; i < cursor.getCount(); i++) {
																			area = area + cursor.getString(0) + "::";
																			cursor.moveToNext();
																		}
																		cursor.close();
																		new msg(mContext, "選擇鄉鎮市區",
																		area.split("::"),
																		new On_msg<String>() {
																			@Override
																			public void onSuccess(String object) {
																				if (!object.toString().equals("取消")) //鄉鎮市區
																					Dbcfg.getInstance().Set("鄉鎮市區", object, "");
																				String st="你的暱稱="+Dbcfg.getInstance().Get("LINE名稱","","")+"\n"; //姓名
																				st=st+"EMAIL帳號="+Dbcfg.getInstance().Get("EMAIL帳號","","")+"\n"; //帳號
																				st=st+"自設密碼="+Dbcfg.getInstance().Get("密碼","","")+"\n"; //密碼
																				st=st+"手機號碼="+Dbcfg.getInstance().Get("手機號碼","","")+"\n";
																				st=st+"居住縣市="+Dbcfg.getInstance().Get("居住縣市","","")+"\n";
																				st=st+"鄉鎮市區="+Dbcfg.getInstance().Get("鄉鎮市區","","")+"\n";
																				st=st+"註冊身份="+regsel+"\n"; //註冊身份
																				new msg(mContext, "歌單2註冊::以下為您的註冊資料::確定註冊::取消", st, null,
																						new On_msg<String>() {
																							@Override
																							public void onSuccess(String object) {
																								// Any answer except "取消" saves regsel as "註冊身份" and
																								// submits through _註冊.
																								if (!object.toString().equals("取消")) {
																									Dbcfg.getInstance().Set("註冊身份", regsel, "");
																									_註冊();
																								}
																							}
																							@Override
																							public void onSuccess(String object, String object2) {}
																						});
																			}
																			@Override
																			public void onSuccess(String object, String object2) {}
																		});
																	}
																	@Override
																	public void onSuccess(String object, String object2) {}
																});
															}
															@Override
															public void onSuccess(String object, String object2) {}
														});
											}
											@Override
											public void onSuccess(String object, String object2) {}
										});
							}
							@Override
							public void onSuccess(String object, String object2) {}
						});
				}
				@Override
				public void onSuccess(String object, String object2) {}
			});
		}
	}
	void updateapp() {
		if (!func.isnetok()) {
			func.message("操作提示::沒有網路無法操作", null);
			return;
		}
		String aurl=Dbcfg.getInstance().Get("更新網址","","");
		if (aurl.equals(""))
			return;
		try {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+aurl));
			startActivity(it);
		}
		catch (android.content.ActivityNotFoundException anfe) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+aurl));
			startActivity(it);
		}
	}

	/**
	 * msg2 asks for account and password together, with the account prefilled from "帳號", and
	 * reports both through the two-argument onSuccess.
	 */
	public  void login() {
		new msg2(this, "歌單2 登入::登入成功\n才能查詢全部歌曲::確定::取消登入::忘記帳密", "", "", Dbcfg.getInstance().Get("帳號","",""), "@",
		new On_msg<String>() {
			@Override
			public void onSuccess(String object, String object2) {
				Log.d(TAG,"login object:"+object);
				// "忘記帳密" opens the recovery page from "申請帳密網址", with a built-in page as the
				// fallback.
				if (object.toString().equals("忘記帳密")) {
					String url = Dbcfg.getInstance().Get("申請帳密網址", "https://songlist.example/userreg/getpass.php?id=" +
							func.android_id() + "&ver=" + Myapp1.ver, "");
					Log.d(TAG,"url="+url);
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);
					return;
				} else if (object.toString().equals("取消")) {
					// On "取消", both password keys are set to the text "取消" itself, and no login
					// request is sent.
					Dbcfg.getInstance().Set("登入密碼", object, ""); // cancel
					Dbcfg.getInstance().Set("密碼", object, ""); // cancel
				} else if (!object.toString().equals("取消")) {
					// The account is saved from object and the password from object2, each under
					// both keys, before _登入 reads "帳號" and "密碼".
					Dbcfg.getInstance().Set("登入帳號", object, "");
					Dbcfg.getInstance().Set("帳號", object, "");
					Dbcfg.getInstance().Set("登入密碼", object2, "");
					Dbcfg.getInstance().Set("密碼", object2, "");
					_登入("");
				}
			}
				// This prompt's answer is handled in the two-argument form above. This one does
				// nothing.
				@Override
				public void onSuccess(String object) { }
		});
	}

	private void setSupportActionBar(Object object) {
	}

	/**
	 * Runs Myapp1.init with this activity again and refreshes the title each time the activity
	 * comes to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Myapp1.init(this);
		func.updateTitle(this);
	}
}
