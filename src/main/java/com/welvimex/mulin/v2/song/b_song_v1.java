/*
 * Shows one song record from song_v, looked up by the auto_no passed as the "mID" extra, in a form
 * of eight Myedittext fields with rows of MyButton actions whose ids are routed by ButListener's
 * switch. An "mID" holding "::" instead prefills the name and machine fields from its parts. 新增
 * and 修改 unlock the fields and swap the action rows for save (24) and cancel (26); 24 validates
 * and calls song_vuadd, which logs to song_vu, changes song_v according to c_狀態, posts the record
 * through SomeTask and closes the screen. Picker buttons 104 to 108 start l_cum_sel, and
 * onActivityResult copies the choice back by request code. The cursor cc, the mode c_狀態 and the
 * strings edstr and errstr are shared across these steps.
 */
package com.welvimex.mulin.v2.song;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "NewApi"})
public class b_song_v1 extends Activity implements View.OnKeyListener{
	// Dispatches every form button by view id; each case value matches the number given to a
	// MyButton constructor in onCreate or in the 新增, 修改 and 沒這歌號 branches below.
	public class ButListener implements View.OnClickListener {
		public void onClick(final View view) {
			// The intent and bundle are only used by the picker cases 104 to 108; other cases
			// ignore them.
			final Intent intent = new Intent(b_song_v1.this, l_cum_sel.class);
			final Bundle bundle = new Bundle();

			switch (view.getId()) {
				// Toggles the favourite: no mysong row for song_ano inserts one stamped with the
				// current datetime and turns the button red with 刪除最愛, an existing row is deleted
				// and the button reverts. cc is closed first because the field is reused for this
				// lookup.
				case 1: {
					MyButton favButton = (MyButton) findViewById(view.getId());
					cc.close();
					cc = MySQLITE.getInstance().rawQuery(
							"select * from mysong where song_ano=" + song_ano,
							null);
					cc.moveToFirst();
					if (cc.getCount() == 0) {
						MySQLITE.getInstance().execSQL(
								"insert into mysong(song_ano,cr_date) values("
										+ song_ano + "," + func.sqlchar(func.datetime()) + ")");
						favButton.setText("刪除最愛");
						favButton.setBackgroundResource(R.drawable.button_click_style_red);
					} else {
						MySQLITE.getInstance().execSQL(
								"delete from mysong where song_ano=" + song_ano);
						favButton.setText("加入最愛");
						favButton.setBackgroundResource(R.drawable.button_click_style);
					}
					break;
				}
				case 2:
				{
					// A registration id of "0", the default when unset, blocks the action and
					// shows unavailableMessage instead.
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
					} else {
						// Plain-text share offered through the system chooser rather than a fixed
						// target app.
						final Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "歌單2分享");
						sendIntent.putExtra(Intent.EXTRA_TEXT, "Android 歌單2下載(蘋果手機不適用)\n" +
								"https://play.google.com/store/apps/details?id=com.welvimex.mulin.v2.song");
						sendIntent.setType("text/plain");
						startActivity(Intent.createChooser(sendIntent, "請選擇分享資料 到..."));
					}
					break;
				}
				case 3: {
					func.share_scr(b_song_v1.this);
					break;
				}
				case 4: {
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
						break;}
					// Example: name "ABC" and singer "XYZ" give the query "ABC XYZ KTV";
					// setPackage limits the search intent to the YouTube app.
					String DoSearch = ( ed2.getText().toString().trim() + " " +ed3.getText().toString().trim() +" KTV");
					Intent intent2 = new Intent(Intent.ACTION_SEARCH);
					intent2.setPackage("com.google.android.youtube");
					intent2.putExtra("query", DoSearch);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					break;
				}
				// Ids 5, 6 and 41 do nothing; 41 is the unlabeled button placed next to the KTV
				// search.
				case 5:
				case 6:
					break;

				case 46: {
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
					}
					Intent intent2 = new Intent(Intent.ACTION_SEARCH);
					intent2.setPackage("com.google.android.youtube");
					// Query is the name, then " 簡譜字幕 ", then the remarks field.
					intent2.putExtra("query", ed2.getText().toString().trim() + " 簡譜字幕 " + ed8.getText().toString().trim());
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					break;
				}
				case 44: {
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
					}
					Intent intent2 = new Intent(Intent.ACTION_SEARCH);
					intent2.setPackage("com.google.android.youtube");
					intent2.putExtra("query", ed2.getText().toString().trim() + " MIDI 伴奏 " + ed8.getText().toString().trim());
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					break;
				}
				case 43: {
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
						break;}
					Intent intent2 = new Intent(Intent.ACTION_SEARCH);
					intent2.setPackage("com.google.android.youtube");
					intent2.putExtra("query", ed2.getText().toString().trim() + " " +ed3.getText().toString().trim() +" 左伴右唱 ");
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					break;
				}

				case 41:
					break;

				case 42: {
					Intent intent2 = new Intent(Intent.ACTION_SEARCH);
					intent2.setPackage("com.google.android.youtube");
					intent2.putExtra("query", ed2.getText().toString().trim() + " " +ed3.getText().toString().trim() +" MV");
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					break;
				}
				// New-record mode: the song number is cleared, and machine and year-month are kept
				// only when the machine reads 簡譜 or MIDI in any letter case. All four button rows
				// are emptied and only 存檔 (24) and 取消 (26) are rebuilt in lay8, then the fields
				// are unlocked.
				case 21://新增
				{
					c_狀態 = "新增";
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
						break;}
					ed1.setText("");
					if (ed4.getText().toString().trim().equals("簡譜") || ed4.getText().toString().trim().toUpperCase().equals("MIDI")) {}else{
						ed4.setText("");
						ed5.setText("");
					}
					b_song_v1.this.setTitle("歌單2 " + c_狀態 + " 版本 " + Myapp1.ver);
					lay8.removeAllViews();
					lay9.removeAllViews();
					lay10.removeAllViews();
					lay11.removeAllViews();
					bu_存檔 = new MyButton("存檔", lay8, 1, 24, this);
					bu_取消 = new MyButton("取消", lay8, 1, 26, this);
					ed_set(true);
					break;
				}
				// Edit mode keeps every current value and only swaps the buttons and unlocks the
				// fields.
				case 22://修改
				{
					c_狀態 = "修改";
					if (Dbcfg.getInstance().Get("註冊身份ID", "0", "").trim().equals("0")) {
						func.message("歌單2" + c_狀態 + "::" + unavailableMessage,null);
						break;}
					b_song_v1.this.setTitle("歌單2" + c_狀態 + " 版本 " + Myapp1.ver);
					lay8.removeAllViews();
					lay9.removeAllViews();
					lay10.removeAllViews();
					lay11.removeAllViews();
					bu_存檔 = new MyButton("存檔", lay8, 1, 24, this);
					bu_取消 = new MyButton("取消", lay8, 1, 26, this);
					ed_set(true);
					break;
				}

				// Leaves the screen without writing anything.
				case 26://取消
				{
					finish();
					break;
				}
				case 23://沒這歌號
				{
					// Dialog labels; errstr records them by the indexes the user checks.
					final CharSequence[] ss = {"沒這首歌" ,	"歌名重覆" ,"歌號不對" ,"歌名不對" ,"演唱不對" ,"語言不對" ,"語調不對" };
					ArrayList selectedItems = new ArrayList();
					// show() returns at once, so the mode switch below happens while the dialog is
					// still open. Fields stay locked in this mode, so the shown values are what
					// gets sent.
					new AlertDialog.Builder(b_song_v1.this).setTitle( "請勾選錯誤的問題")
							.setMultiChoiceItems(ss, null,new DialogInterface.OnMultiChoiceClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int indexSelected, boolean isChecked) {
											// Integer.valueOf makes remove delete by value, not by
											// list position.
											if (isChecked) {
												// If the user checked the item, add it to the selected items
												selectedItems.add(indexSelected);
											} else if (selectedItems.contains(indexSelected)) {
												// Else, if the item is already in the array, remove it
												selectedItems.remove(Integer.valueOf(indexSelected));
											}
										}
									}).setPositiveButton("確定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											String ss1 = "";
											for (int i = 0; i < selectedItems.size(); i++) {
												// Example: checking items 0 and 2 yields
												// "沒這首歌||歌號不對||".
												ss1=ss1+ss[(int)selectedItems.get(i)].toString()+"||";
											}
											// errstr is set only if 確定 is pressed; 取消 leaves any
											// earlier value.
											errstr=ss1;
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {

										}
									}).create().show();

					c_狀態 = "沒這歌號";
					b_song_v1.this.setTitle("歌單2" + c_狀態 + " 版本 " + Myapp1.ver);
					lay8.removeAllViews();
					lay9.removeAllViews();
					lay10.removeAllViews();
					lay11.removeAllViews();
					bu_存檔 = new MyButton("確認", lay8, 1, 24, this);
					bu_取消 = new MyButton("取消", lay8, 1, 26, this);
					break;
				}
				// Save for all three modes. edstr joins each field's isupdate result under its
				// label; in 修改 an empty edstr means nothing changed and the save is refused.
				case 24://確定
				{
							edstr = "";
							edstr = edstr + ed1.isupdate("歌號");
							edstr = edstr + ed2.isupdate("歌名");
							edstr = edstr + ed3.isupdate("演唱者");
							edstr = edstr + ed4.isupdate("歌機");
							edstr = edstr + ed5.isupdate("年月");
							edstr = edstr + ed6.isupdate("語言");
							edstr = edstr + ed7.isupdate("曲調");
							edstr = edstr + ed8.isupdate("備註");

					if (c_狀態.equals("修改") && edstr.equals("")) {
							func.message("歌單2" +
									c_狀態 + "::" + "資料未修改不需存檔", null);
								break;
					}
					// Required fields are checked in order 歌號, 歌名, 歌機, 年月; the first empty one
					// shows a message and stops. This also applies in 沒這歌號 mode.
					if (ed1.getText().toString().equals("")) {
							func.message("歌單2" +
									c_狀態 + "::" + "歌號未輸入不能存檔", null);
						break;
					}
					if (ed2.getText().toString().equals("")) {
						func.message("歌單2" +
								c_狀態 + "::" + "歌名未輸入不能存檔", null);
						break;
					}
					if (ed4.getText().toString().equals("")) {
						func.message("歌單2" +
								c_狀態 + "::" + "歌機未輸入不能存檔", null);
						break;
					}
					if (ed5.getText().toString().equals("")) {
						func.message("歌單2" +
								c_狀態 + "::" + "年月未輸入不能存檔", null);
						break;
					}
					song_vuadd("");

					break;
				}
				// Passes l_cum_sel a query of ID/NA pairs plus an in_add extra entry; the button
				// id is the request code so onActivityResult can route the choice.
				case 104:
				{
					bundle.putString("in_add", "自訂");
					bundle.putString("title", "請選擇歌機");
					bundle.putString("in_value", "SELECT DISTINCT 發行商 AS ID,發行商 AS NA FROM SONG_V ORDER BY ID");
					intent.putExtras(bundle);
					startActivityForResult(intent, view.getId());
					break;
				}
				// 未知 is left out of the query and offered through in_add instead; dates are listed
				// newest first.
				case 105:
				{
					bundle.putString("title", "請選擇發行年月");
					bundle.putString("in_add", "未知");
					bundle.putString("in_value", "SELECT DISTINCT 發行年月 AS ID,發行年月 AS NA FROM SONG_V where 發行年月<>'未知' ORDER BY ID desc");
					intent.putExtras(bundle);
					startActivityForResult(intent, view.getId());
					break;
				}
				case 106:
				{
					bundle.putString("in_add", "");
					bundle.putString("title", "請選擇語言");
					bundle.putString("in_value", "SELECT DISTINCT 語言 AS ID,語言 AS NA FROM SONG_V ORDER BY ID");
					intent.putExtras(bundle);
					startActivityForResult(intent, view.getId());
					break;
				}
				case 107:
				{
					bundle.putString("in_add", "");
					bundle.putString("title", "請選擇曲調");
					bundle.putString("in_value", "SELECT DISTINCT 型態 AS ID,型態 AS NA FROM SONG_V ORDER BY ID");
					intent.putExtras(bundle);
					startActivityForResult(intent, view.getId());
					break;
				}
				case 108:
				{
					// WHERE 1=2 matches no rows, so the choices come only from in_add.
					bundle.putString("in_add", "金嗓家用::金嗓商用");
					bundle.putString("title", "請選擇備註");
					bundle.putString("in_value", "SELECT DISTINCT 型態 AS ID,型態 AS NA FROM SONG_V WHERE 1=2 ORDER BY ID");
					intent.putExtras(bundle);
					startActivityForResult(intent, view.getId());
					break;
				}
				// Any other id only shows a toast.
				default:
					func.showToast(view.getId() + " 建設中");
					break;
			}
		}
	}
	// auto_no of the shown song, or "9999999" when a prefill string was passed.
	String mID;
	MyButton bu_最愛;
	MyButton bu_存檔;
	MyButton bu_取消;
	MyButton bu_新增;
	MyButton bu_修改;
	MyButton bu_沒這歌號;
	MyButton bu_年月;
	MyButton bu_歌機;
	MyButton bu_語言;
	String _歌機1;
	MyButton bu_曲調;
	MyButton bu_備註;
	// Shared cursor; every reuse closes the previous one before querying again.
	Cursor cc;
	LinearLayout lay10;
	LinearLayout lay11;
	LinearLayout lay8;
	LinearLayout lay9;
	Myedittext ed1;
	Myedittext ed2;
	Myedittext ed3;
	Myedittext ed4;
	Myedittext ed5;
	Myedittext ed6;
	Myedittext ed7;
	Myedittext ed8;

	// Mode: "" while viewing, then 新增, 修改 or 沒這歌號; decides what song_vuadd writes and prefixes
	// each message.
	String c_狀態 = "";

	int run = 0;
	// Keys of the loaded row; they stay 0 when the lookup finds nothing.
	int song_v_ano=0;
	int song_ano=0;
	int auto_no=0;
	int n_h = 70;
    // Changed-field summary built at save; stored in song_vu's YOUTUBE column and sent with
    // errstr.
    String edstr="";
	String errstr="";
    String unavailableMessage="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JLog.d("myok1", "b_song_v1");
		Myapp1.init(this);

		if (run > 0) return;
        // Message read once from config and reused by every blocked action.
        unavailableMessage = Dbcfg.getInstance().Get("zzcm", "您目前無法使用此功能", "");

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 7 mm converted to pixels for the field label buttons.
		int fontSize = 7;
		int fontSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
				fontSize, metrics);

		Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		this.setTitle("歌單2 更多功能 版本 " + Myapp1.ver);
		run = 1;
		ButListener Listener1 = new ButListener();
		ScrollView vsc = func.ScrollView1();


		// Example: "ABC::Brand" splits into two parts, so mID becomes "9999999" and the query
		// result is ignored because strs is then filled from cid.
		mID = getIntent().getExtras().getString("mID");
		String[] cid = mID.split("::");
		if (cid.length > 1) {
			mID = "9999999";
		}
		JLog.d("myok", "b_song_v1 mID" + mID);
		// Column order matters: indexes 0 to 7 feed ed1 to ed8, and the my column is "+" when the
		// song is in mysong.
		cc = MySQLITE.getInstance().rawQuery("SELECT 歌號,歌名,演唱者,發行商,發行年月,語言,型態,備註,SONG_ANO,ifnull((select '+' FROM mysong where song_ano=song_v.song_ano),'') as my,AUTO_NO,SONG_V_ANO from song_v " +
				" where auto_no=?", new String[]{mID});
		cc.moveToFirst();
        // Sized to the query's column count; without a row and without a prefill every entry stays
        // null.
        String[] strs=new String[cc.getColumnCount()];

		if (cid.length <= 1) {
			if (cc.getCount() > 0) {
				song_v_ano=cc.getInt(cc.getColumnIndex("SONG_V_ANO"));
				song_ano=cc.getInt(cc.getColumnIndex("SONG_ANO"));
				auto_no=cc.getInt(cc.getColumnIndex("AUTO_NO"));
				for (int i=0;i<cc.getColumnCount();i++){
					strs[i]=cc.getString(i);
				}

			}
		}else{
			for (int i=0;i<cc.getColumnCount();i++){
				strs[i]="" ;
			}
			// Prefill puts the first part in the name slot and the second in the machine slot.
			strs[1]=cid[0];
			strs[3]=cid[1];
		}
		int strCount=strs.length;
		LinearLayout layX = func.LinearLayoutV();
		LinearLayout layH;
		LinearLayout layHH = func.LinearLayoutH();

		new MyButton(
				"歌號",
				layH = layHH,
				1,
				0,
				null,
				0,fontSizePx);

		ed1=new Myedittext(
				strCount>=1?strs[0]:"",
				layH,
				8,
				0,
				null);
		layX.addView(layH);
		layHH = func.LinearLayoutH();
		new MyButton(
				"歌名",
				layH = layHH,
				1,
				0,
				null,
				0,fontSizePx);
		// A prefilled name is plain text; a stored name is passed through func.hexToStr, matching
		// the newStrToHex encoding used when saving.
		if(cid.length > 1) {
			ed2=new Myedittext(
					strCount>=2?strs[1]:"",
					layH,
					8,
					0,
					null);
		}else{
			ed2=new Myedittext(
					strCount>=2?func.hexToStr(strs[1]):"",
					layH,
					8,
					0,
					null);
		}
		layX.addView(layH);
		layHH = func.LinearLayoutH();
		new MyButton(
				"演唱者",
				layH = layHH,
				1,
				0,
				null,
				0,fontSizePx);
		ed3=new Myedittext(
				strCount>=3?strs[2]:"",
				layH,
				8,
				0,
				null);
		layX.addView(layH);
		layHH = func.LinearLayoutH();
		bu_歌機=new MyButton(
				"歌機",
				layH = layHH,
				1,
				104,
				Listener1,
				0,fontSizePx);

		// The song's machine, the value ed4 is filled with below; the 弘音 test below uses it.
		_歌機1=strCount>=4?strs[3]:"";

		ed4=new Myedittext(
				strCount>=4?strs[3]:"",
				layH,
				8,
				0,
				null);
		bu_年月=new MyButton(
				"年月",
				layH = layHH,
				1,
				105,
				Listener1,
				0,fontSizePx);
		bu_年月.setenabled(false);
		ed5=new Myedittext(
				strCount>=5?strs[4]:"",
				layH,
				8,
				0,
				null);
		layX.addView(layH);
		layHH = func.LinearLayoutH();
		bu_語言=new MyButton(
				"語言",
				layH = layHH,
				1,
				106,
				Listener1,
				0,fontSizePx);


		ed6=new Myedittext(
				strCount>=6?strs[5]:"",
				layH,
				8,
				0,
				null);
		bu_曲調=new MyButton(
				"曲調",
				layH = layHH,
				1,
				107,
				Listener1,
				0,fontSizePx);
		ed7=new Myedittext(
				strCount>=7?strs[6]:"",
				layH,
				8,
				0,
				null);
		layX.addView(layH);
		layHH = func.LinearLayoutH();
		bu_備註=new MyButton(
				"備註",
				layH = layHH,
				1,
				108,
				Listener1,
				0,fontSizePx);
		ed8=new Myedittext(
				strCount>=8?strs[7]:"",
				layH,
				8,
				0,
				null);
		layX.addView(layH);

		// Action row: favourite, 新增, 修改 and 錯誤回報.
		lay8 = func.LinearLayoutH();

			// From here cc holds the mysong lookup, so the colour test below reads the favourite
			// state, not the song row.
			cc.close();
			cc = MySQLITE.getInstance().rawQuery(
					"select * from mysong where song_ano=" + song_ano,
					null);
			cc.moveToFirst();
			MyButton favButton = new MyButton(
					cc.getCount() == 0 ? "加入最愛" : "刪除最愛",
					lay8,
					1,
					1,
					Listener1);
			bu_新增=new MyButton(
			"新增",
			lay8,
			1,
			21,
			Listener1);


			bu_修改 =new MyButton(
					"修改",
					lay8,
					1,
					22,
					Listener1);
			bu_沒這歌號=new MyButton(
					"錯誤回報",
					lay8,
					1,
					23,
					Listener1);

				if (cc.getCount() == 0) {
				favButton.setBackgroundResource(R.drawable.button_click_style);
			} else {
				favButton.setBackgroundResource(R.drawable.button_click_style_red);
			}
			layX.addView(lay8);
			layX.invalidate();
		lay9 = func.LinearLayoutH();
		// The YouTube KTV row only appears for registered users.
		if(!Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("0")){
			new MyButton(
					"查YouTube KTV",
					lay9,
					1,
					4,
					Listener1);
			new MyButton(
					"",
					lay9,
					1,
					41,
					Listener1);
		}
			layX.addView(lay9);
		lay10 = func.LinearLayoutH();
						// MV needs config _VM set to "1"; the other three also need a machine
						// other than 弘音.
						if(Dbcfg.getInstance().Get("_VM","0","").trim().equals("1")){
							new MyButton(
									"MV",
									lay10,
									1,
									42,
									Listener1);
						}
						if(
								(Dbcfg.getInstance().Get("_VM","0","").trim().equals("1"))
								&&!(_歌機1.toString().trim().equals("弘音"))
								)
						{
							new MyButton(
									"左伴右唱",
									lay10,
									1,
									43,
									Listener1);
							new MyButton(
									"伴奏",
									lay10,
									1,
									44,
									Listener1);
							new MyButton(
									"簡譜",
									lay10,
									1,
									46,
									Listener1);
						}
		layX.addView(lay10);
		lay11 = func.LinearLayoutH();
		layX.addView(lay11);

		new MyButton(
				"分享歌單2",
				lay11,
				1,
				2,
				Listener1);
		new MyButton(
				"分享畫面",
				lay11,
				1,
				3,
				Listener1);

		vsc.addView(layX);
		setContentView(vsc);
		// The form starts read-only until 新增 or 修改.
		ed_set(false);
	}
	// Locks or unlocks all eight fields and the five picker buttons together.
	public void ed_set(final boolean fo){
		ed1.setEnabled(fo);
		ed2.setEnabled(fo);
		ed3.setEnabled(fo);
		ed4.setEnabled(fo);
		ed5.setEnabled(fo);
		ed6.setEnabled(fo);
		ed7.setEnabled(fo);
		ed8.setEnabled(fo);
		bu_歌機.setenabled(fo);
		bu_年月.setenabled(fo);
		bu_語言.setenabled(fo);
		bu_曲調.setenabled(fo);
		bu_備註.setenabled(fo);
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled results and an empty ou_value leave the fields unchanged.
		if (resultCode == RESULT_OK) {
			final Bundle bundle = data.getExtras();
			String ou_value = bundle.getString("ou_value");
			if (ou_value.equals("")) {

				return;
			}

			// Request code equals the picker button's id, so code 105 from bu_年月 fills ed5.
			if ( requestCode == bu_歌機.getId() ) {
				ed4.setText(ou_value);
			}
			else if (requestCode == bu_年月.getId()) {
				ed5.setText(ou_value);
			}
			else if (requestCode == bu_語言.getId()) {
				ed6.setText(ou_value);
			}
			else if (requestCode == bu_曲調.getId()) {
				ed7.setText(ou_value);
			}
			else if (requestCode == bu_備註.getId()) {
				ed8.setText(ou_value);
			}

		}
	}
public void song_vuadd(String no){
	Date date = new Date(System.currentTimeMillis());
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String timestamp =simpleDateFormat.format(date);

	// For a new record, a row with the same 歌號 and 發行商 blocks the save; otherwise the new key is
	// max(SONG_V_ANO)+1, for example 121 after 120.
	if(c_狀態.toString().equals("新增")){
		cc.close();
		cc = MySQLITE.getInstance().rawQuery(
				"select * from song_v"
						+ " where 歌號="+func.sqlchar(ed1.getText().toString())
						+ " and 發行商="+func.sqlchar(ed4.getText().toString())
				, null);
		cc.moveToFirst();
		if (cc.getCount() > 0) {
			func.message("歌單2" +
					c_狀態 + "::" + "此歌機的歌號已存在", null);
			return;
		}
		cc.close();
		cc = MySQLITE.getInstance().rawQuery(
				"select max(SONG_V_ANO)+1 as SONG_V_ANO from song_v"
				, null);
		cc.moveToFirst();
		song_v_ano=cc.getInt(cc.getColumnIndex("SONG_V_ANO"));
		cc.close();
	}

	// Audit row written in every mode before song_v changes; YOUTUBE gets edstr and 同步 gets the
	// mode.
	String sql="INSERT INTO song_vu(SONG_V_ANO,SONG_ANO,歌號,歌名,演唱者,發行商,發行年月,語言,型態,備註,YOUTUBE,cr_date,同步 )VALUES("+(song_v_ano);
	sql=sql+","+song_ano;
	sql=sql+","+func.sqlchar(ed1.getText().toString());
	sql=sql+","+func.sqlchar(ed2.getText().toString());
	sql=sql+","+func.sqlchar(ed3.getText().toString());
	sql=sql+","+func.sqlchar(ed4.getText().toString());
	sql=sql+","+func.sqlchar(ed5.getText().toString());
	sql=sql+","+func.sqlchar(ed6.getText().toString());
	sql=sql+","+func.sqlchar(ed7.getText().toString());
	sql=sql+","+func.sqlchar(ed8.getText().toString());
	sql=sql+","+func.sqlchar(edstr);
	sql=sql+","+func.sqlchar(timestamp.toString());
	sql=sql+","+func.sqlchar(c_狀態);
	sql=sql+")";
	JLog.d("myok",sql);
	MySQLITE.getInstance().execSQL(sql);

	if(c_狀態.toString().equals("新增")){
		sql="INSERT INTO song_v(SONG_V_ANO,SONG_ANO,歌號,歌名,演唱者,發行商,發行年月,語言,型態,備註,YOUTUBE)VALUES("+(song_v_ano);
		sql=sql+","+song_ano;
		sql=sql+","+func.sqlchar(ed1.getText().toString());
		// The name is stored through newStrToHex, the inverse of the hexToStr used when loading.
		sql=sql+","+func.sqlchar(func.newStrToHex(ed2.getText().toString()));
		sql=sql+","+func.sqlchar(ed3.getText().toString());
		sql=sql+","+func.sqlchar(ed4.getText().toString());
		sql=sql+","+func.sqlchar(ed5.getText().toString());
		sql=sql+","+func.sqlchar(ed6.getText().toString());
		sql=sql+","+func.sqlchar(ed7.getText().toString());
		sql=sql+","+func.sqlchar(ed8.getText().toString());
		sql=sql+","+func.sqlchar("");
		sql=sql+")";
		JLog.d("myok","新增="+sql);
		MySQLITE.getInstance().execSQL(sql);

	}else if(c_狀態.toString().equals("修改")){
		sql="UPDATE song_v SET 歌號="+func.sqlchar(ed1.getText().toString());
		sql=sql+",歌名="+func.sqlchar(func.newStrToHex(ed2.getText().toString()));
		sql=sql+",演唱者="+func.sqlchar(ed3.getText().toString());
		sql=sql+",發行商="+func.sqlchar(ed4.getText().toString());
		sql=sql+",發行年月="+func.sqlchar(ed5.getText().toString());
		sql=sql+",語言="+func.sqlchar(ed6.getText().toString());
		sql=sql+",型態="+func.sqlchar(ed7.getText().toString());
		sql=sql+",備註="+func.sqlchar(ed8.getText().toString());
		sql=sql+",YOUTUBE="+func.sqlchar("");
		sql=sql+" WHERE SONG_V_ANO="+song_v_ano;
		JLog.d("myok","修改="+sql);
		MySQLITE.getInstance().execSQL(sql);

	}else if(c_狀態.toString().equals("沒這歌號")) {
		// An error report removes the song row itself.
		sql = "DELETE FROM SONG_V WHERE SONG_V_ANO=" + song_v_ano;
		MySQLITE.getInstance().execSQL(sql);
	}
	// The callback reports the server's reply or the exception text with the mode prefix.
	SomeTask task = new SomeTask(getApplicationContext(), new OnEventListener<String>() {
		@Override
		public void onSuccess(String object) {
			func.message("歌單2" +
					c_狀態+ "::"+object,null);
		}

		@Override
		public void onFailure(Exception e) {
			func.message("歌單2" +
					c_狀態+ "::"+"失敗"+e.toString(),null);
		}
	});
	// Payload order: song_v_ano, song_ano, ed1 to ed8, edstr+errstr, timestamp, each led by "::"
	// with a trailing "::"; the device id and mode go in front.
	String song_vu="";
	song_vu=song_vu+"::"+song_v_ano;
	song_vu=song_vu+"::"+song_ano;
	song_vu=song_vu+"::"+ed1.getText().toString();
	song_vu=song_vu+"::"+ed2.getText().toString();
	song_vu=song_vu+"::"+ed3.getText().toString();
	song_vu=song_vu+"::"+ed4.getText().toString();
	song_vu=song_vu+"::"+ed5.getText().toString();
	song_vu=song_vu+"::"+ed6.getText().toString();
	song_vu=song_vu+"::"+ed7.getText().toString();
	song_vu=song_vu+"::"+ed8.getText().toString();
	song_vu=song_vu+"::"+edstr+errstr;
	song_vu=song_vu+"::"+timestamp.toString();
	song_vu=song_vu+"::";

	task.execute("https://songlist.example/song/song_vu.php"
			,func.android_id()+"::"+c_狀態+song_vu);
	JLog.e("myok","song_vu:"+func.android_id()+"::"+c_狀態+song_vu);
	// The screen closes right after the task starts; its result still arrives through
	// func.message.
	finish();
}
	// When attached as a key listener, Enter and the search or done action codes are consumed
	// unless Shift is held, so they never reach the field.
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == EditorInfo.IME_ACTION_SEARCH)||
				(keyCode == EditorInfo.IME_ACTION_DONE)||
				(event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (!event.isShiftPressed()) {
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Re-initialises Myapp1 on every return to this screen, not only at creation.
		Myapp1.init(this);
	}
}
