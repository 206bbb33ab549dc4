/*
 * Builds a settings screen as a scrolling column of buttons, and routes every tap through one
 * listener that switches on the view id. Depending on the button it asks before leaving, starts
 * other activities, opens the store page or a video, or runs the favorites backup and restore.
 * Backup reads the local mysong table, packs it into a "::" and "@@" delimited string and posts it
 * with SomeTask. Restore parses the server's reply in the same format back into insert-if-absent
 * statements. Registration chains several msg dialogs that store answers in Dbcfg, and further
 * helpers update, insert and query the contacts provider.
 */
package com.welvimex.mulin.v2.song;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.Arrays;

@SuppressLint("InlinedApi")
public class set extends Activity {
	/**
	 * Request codes compared in onActivityResult; destIntent_ok is a request code here, not a
	 * result code.
	 */
	private final int REQUESTCODE_DIN = 1;
	public Dbcfg dbcfg;
	private final int REQUESTCODE_CUM = 2;
	private final int REQUESTCODE_SCAN = 3;
	private final int destIntent_ok = 4;
	/**
	 * One button per entry of butlist, in the same order.
	 */
	Button[] but;
	 
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Myapp1.init gets this activity on create and again in onResume, so it sees the live
		// screen after the activity returns to the front.
		Myapp1.init(set.this); 
		myonclick myonclick= new myonclick();
		ScrollView sss=func.ScrollView1();
		String[] butlist={"返回上層","重置歌單","影音教學","註冊修改","更新歌單","分享歌單APP","備份最愛","取回最愛","銷售點認證"};
		but=new Button[butlist.length];
		
		LinearLayout sb=func.LinearLayoutV();
		// The one-based value a+1 matches the case numbers in myonclick's switch, so the fifth
		// label lines up with case 5.
		for (int a=0; a < butlist.length; a++) {
			but[a]= new MyButton(butlist[a],sb,99,a+1,myonclick);	
		}
		
		 sss.addView(sb);
		setContentView(sss);	
		 Log.d("myok", "Contacts.DISPLAY_NAME="+ ContactsContract.Contacts.DISPLAY_NAME);
			onResume();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
//		這個方法的newConfig是最新設定值。
							// 這邊如果多國語系需要重新設定文字值。
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 橫向
			Toast.makeText(this, "landscape 橫", Toast.LENGTH_SHORT).show();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 直向
			Toast.makeText(this, "portrait 直", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch tests its own request code, so results for other requests never reach the
		// wrong branch; a code matching none of them falls to the final toast.
		if (requestCode == REQUESTCODE_SCAN) {
	      if (resultCode == Activity.RESULT_OK) {
	        String result= data.getStringExtra("SCAN_RESULT");
	        String format= data.getStringExtra("SCAN_RESULT_FORMAT");

	        result=result.toString().trim();
	      }
	    } else
		if (requestCode == REQUESTCODE_DIN) {
		 
		} else if (requestCode == REQUESTCODE_CUM) {
			 
			if (resultCode == Activity.RESULT_OK) {
				// The value under "ou_value" is passed on under "EMPLOYEE_ID" to the started
				// activity.
				Bundle bundle = data.getExtras();
				String result = bundle.getString("ou_value");
				
				Intent intent = new Intent();
			    intent.putExtra("EMPLOYEE_ID", result); 
				startActivity(intent);
			 
			}
			
		} else if (requestCode ==destIntent_ok) {
			 
			if (resultCode == Activity.RESULT_OK) {
				// A null uri is rejected with a toast instead of being handed to ble2.
				Uri uri = data.getData();
				
				if (uri != null) {
			 
					Intent intent = new Intent();
				    // The receiving activity gets the uri as text under the same "EMPLOYEE_ID" key
				    // used elsewhere in this class.
				    intent.putExtra("EMPLOYEE_ID", uri.toString()); 
				    intent.setClass(this, ble2.class);
					startActivity(intent);
				} else {
					func.showToast("無效的檔案路徑 !!");
				}
	 

			}
		}  else
			func.showToast("程式接收失敗");
		}

	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// The repeat-count check makes a held back key open the dialog once, not once per repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			 exit_dialog();
		}
		return false;
	}
	private void exit_dialog(){
		// Every exit path, the back key and button 1, goes through this single confirmation.
		func.message("操作說明及設定::確定要離開嗎", new  DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the confirming button closes the activity.
				if(which==DialogInterface.BUTTON_POSITIVE) finish();
			}
		});		
		
		
	}	 

	@Override
	protected void onResume() {
		super.onResume();
		Myapp1.init(set.this);
	}
	
	public void testUpdate() {
        
        // Updates data rows that match both the name mimetype and raw contact 22.
        Uri uri = Uri.parse("content://com.android.contacts/data/data1/");
        ContentResolver resolver = this.getBaseContext().getContentResolver();

        //要更新的值
        ContentValues values = new ContentValues();
        values.put("data1", "修改22");


        /**
         * 要更新的條件
         * 1、什麼類型？ Phone，Name，Email，組織，...
         * 2、哪一個人？ _id = raw_contact_id
         */
        int rowId = resolver.update(uri, values, "mimetype=? and raw_contact_id=?", new String[]{"vnd.android.cursor.item/name",22+""});

        if (rowId == 0) {
            Log.d("myok", "找不到匹配項。");
            Log.d("myok", "data1");
        } else {
            Log.d("myok", "修改ok rowId = " + rowId);
        }
    }
	
	private void updateRecord(int id, String data) {
        
        // withAppendedId adds the id as the last path segment, so id 22 gives a uri ending in
        // /data1/22.
        Uri dataUri = 
          ContentUris.withAppendedId(Uri.parse("content://com.android.contacts/contacts/data/data1"), id);  
     
        ContentValues values = new ContentValues();            
        values.put("name", "修改22");
    
        Log.d("myok", dataUri.toString());
        // With no selection, the row is picked only by the uri path.
        int m = getContentResolver().update(dataUri, values, null, null);

        if (m == 0) {
            Log.d("myok", "找不到匹配項。");
            Log.d("myok", "data1");
        } else {
            Log.d("myok", "修改ok rowId = " + m);
        }
    }
	 
	public void updateData() {
    //要修改的Uri      
    Uri mUri = Uri.parse("content://com.android.contacts/contacts");  
    //將要修改的part放到values集合裡傳回去  
    ContentResolver resolver = this.getBaseContext().getContentResolver();
    //得到ContentResolver對象  通過ContentReslover對象操作數據  
    ContentValues values = new ContentValues();
    values.put("display_name", "修改22"); //display_name是記錄姓名的column name  
    // Only the contact whose _id is "22" is targeted; rowId holds the changed-row count, not an
    // id.
    int rowId = resolver.update(mUri, values, "_id = ?", new String[]{"22"});   
   
    if (rowId == 0) {
        Log.d("myok", "找不到匹配項。");
    } else {
        Log.d("myok", "修改ok rowId = " + rowId);
    }
}
	/**
	 * Inserts a group titled sgroupname and returns 1 whatever the insert produced.
	 */
	private int insertgroup(String sgroupname) {
	  ContentValues values = new ContentValues();
	  values.put(ContactsContract.Groups.TITLE,sgroupname );
	  getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
	  return 1;
	}
	
	private int deletegroup(int groupid) {
	Uri.Builder bx=ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupid).buildUpon();
  // The contacts provider treats a delete with CALLER_IS_SYNCADAPTER=true as a sync-adapter
  // delete, which removes the group row instead of only marking it deleted.
  bx.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true");
  Uri temp2=bx.build();
	getContentResolver().delete(temp2,  null,  null);
	
	// The result of delete is ignored, so 1 comes back even when no group was removed.
	return 1;
}

	/**
	 * Dumps every column of contact 22, then the data1 to data15 values of each of its data rows,
	 * to the log.
	 */
	public void testGetAll() {
        
        ContentResolver cr = this.getBaseContext().getContentResolver();

        //先從contacts表中取得所有的_id 
        Cursor c = cr.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);
      
        // Column names are read once and indexed by position, so index j in the loop below pairs
        // each name with its value.
        String[] num=c.getColumnNames();

   
        //遍歷所有的聯繫人
        // 對口 表結構 想瞭解 不同的column name 。
        int i = 0;
        while (c.moveToNext()) {
            int _id = c.getInt(c.getColumnIndex("_id"));
            if(_id != 22) 
            	continue;//剔除不是要修改的用戶
            
            for(int j=0;j<num.length;j++)
            {
           	Log.d("myok","field name="+num[j]+" val="+c.getString(j));
            }
            
            // Points at the data subdirectory of this contact, which holds one row per kind of
            // entry.
            Uri uri = Uri.parse("content://com.android.contacts/contacts/" + _id + "/data");
             String[] data ={ "data1","data2","data3","data4","data5",
              "data6","data7","data8",
            "data9","data10","data11","data12","data13",
              "data14","data15"};
            Log.d("myok","id="+_id);
            for(int k=0;k<num.length;k++)
            {
            }
            for(int l=0;l<data.length;l++)
            {		
            	// Each data column is queried with its mimetype, so every logged value shows which
            	// kind of entry it belongs to.
            	Cursor cc = cr.query(uri, new String[]{data[l], "mimetype"}, null, null, null);
            	
            	Log.d("myok","data="+data[l]); 		
            		while(cc.moveToNext()) {
			                	String content = cc.getString(0);//內容 content string
			                String type = cc.getString(1); //類別--電話,姓名,email
			                Log.d("myok", "type="+type+" "+data[l]+"="+ content);
			            } 
            	cc.close();
        	}
            
            // i grows only for rows that pass the _id check, so the loop stops after the 23rd such
            // row or at the end of the cursor.
            if(++i > 22) break;// 已處理的用戶數超過 22 就停止
       
        
        }
        c.close();
    }	
	
	/**
	 * Inner class, so it can call startActivity, findViewById and exit_dialog of the enclosing
	 * activity.
	 */
	public class myonclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			Intent intent=new Intent();
			// The label of the tapped button is read again by id so the default branch can show
			// it.
			Button but2 =(Button) set.this.findViewById(v.getId());
			
		// Ids 77 and 888 are handled before the switch; 888 lists the contact groups in title
		// order and then returns.
		if (v.getId() == 77) {
			return;
		}
		if (v.getId() == 888) {
			// 列出通訊錄的所有群組
			Cursor gc = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[]{"title", "_id"}, null, null, "title");
			while (gc.moveToNext()) {
				Log.e("myok", gc.getString(0) + " id=" + gc.getInt(1));
			}
			gc.close();
			return;
		}
		switch (v.getId()) {
		case 1://返回上層

			 exit_dialog();
			break;	
			
			
		case 2://重置歌單
			Intent intt=new Intent();
		    intt.putExtra("EMPLOYEE_ID", "TESTSONG"); 
		    intt.setClass(set.this, txtfile1.class);
		  startActivity(intt);
			break;			
		case 3: //影音教學
			// Buttons that need the network check func.isnetok first and return after a prompt, so
			// nothing is started offline.
			if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=Rs5de6gH430"));													
			startActivity(intent1);			
			break;
		case 4://註冊修改 
			// Registration editing opens only when func.protectedFunc returns true, and then still
			// needs the network.
			if (func.protectedFunc()) {
				if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}
		      intent.setClass(set.this, b_loginok.class); 
			  startActivity(intent);	
			}
		break;				
			
		case 5://更新歌單
			if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}
			// The id read from Dbcfg is appended to the store link.
			String aa=Dbcfg.getInstance().Get("更新網址", "com.welvimex.mulin.v2.song","") ;
		 
		//代表你的應用程式ID
		try{//上架googplay商店
		// Without an app to handle market: links, startActivity throws ActivityNotFoundException
		// and the catch opens the same id on the web store page.
		Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+aa));
		startActivity(goMarket);
		}catch(ActivityNotFoundException e){//沒有商店APP時改用網頁
		Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+aa));
		startActivity(goMarket);		
		}				
						
			break;	 
			
		case 6://分享歌單APP		
			if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}
			// The share text, including the download link, goes to ble3 under the same
			// "EMPLOYEE_ID" key.
			intent.putExtra("EMPLOYEE_ID", "Android 歌單APP下載(蘋果手機不適用)\nhttps://play.google.com/store/apps/details?id=com.welvimex.mulin.v2.song"); 
			intent.setClass(set.this, ble3.class);
			startActivity(intent);
							
			break;					
		case 7://備份最愛
			
			if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}			
			JLog.d("myok","okokokokok"+Dbcfg.getInstance().Get("註冊身份ID","",""));
			// A user counts as logged in only when the trimmed "註冊身份ID" value is exactly "1".
			if(Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1")==false)
			{ func.message("操作提示::請先登入才能使用此功能", null);
			return;}
							
			 	  
			  // The cursor is opened before the dialog and kept open for the buttons; NO closes
			  // it, and YES closes it after reading the rows.
			  Cursor cur=MySQLITE.getInstance().rawQuery("select song_ano,key,group1 from mysong",null);			  
			  cur.moveToFirst();
			  Log.d("myok","mysong count"+String.valueOf( cur.getCount()) );
			  
			AlertDialog.Builder builder = new AlertDialog.Builder(set.this); 
			builder.setTitle("再次確認是否要覆蓋雲端的備份!");
		  
			// The dialog shows the count of local favorites before anything is sent, since the
			// upload replaces the cloud copy.
			builder.setMessage("本機的最愛共 "+String.valueOf( cur.getCount())+"首\n若按下確定，雲端備份的資料，將被本機資料覆蓋");
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(set.this, "取消備份最愛", Toast.LENGTH_SHORT).show();
					cur.close();
				}
			});
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This relies on the cursor starting on the first row, placed there above.
					// With zero favorites nothing is sent.
					if(cur.getCount()>0)
					{
						String xc="";
						for(int k=0;k<cur.getCount();k++)
						{
							// Builds the backup list that retrieval parses back. Two rows (5,2,1)
							// and (7,0,1) give "5::2::1@@7::0::1@@". Column order follows the
							// select above.
							xc=xc+cur.getInt(0)+"::"+cur.getInt(1)+"::"+cur.getShort(2)+"@@";
							cur.moveToNext();
						}
						cur.close();
						
						Log.d("myok", "最愛的內容="+xc);
												
						 
					String lineid=Dbcfg.getInstance().Get("EMAIL帳號", "0","");
				 
					String ii=func.getgmail();
					// The payload is built in steps: android_id::email, then ::version::line id,
					// then ":tit:" and the favorites list, for example
					// "ID::MAIL::VER::LINE:tit:5::2::1@@".
					String pp=func.android_id()+"::"+Dbcfg.getInstance().Get("EMAIL帳號",ii,"");
					Log.e("myok","email:"+Dbcfg.getInstance().Get("EMAIL帳號",ii,""));
					String pp1=pp+"::"+Myapp1.ver+"::"+lineid;
					
					String pp2=pp1+":tit:"+xc;
					SomeTask taskend=new SomeTask(set.this.getApplicationContext(),new OnEventListener<String>() {

				        public void onSuccess(String object) {
				        	// Login is checked again when the reply comes back; if it no longer
				        	// holds, no toast is shown.
				        	if(Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1")==false) return ;
				        	Log.d("myok", "userend="+object);
				        	func.showToast(set.this,object.toString());
				        } 

				       public void onFailure(Exception e) {func.message("歌單2::與主機連線失敗3", null); }
					
					});
					JLog.d("myok","最愛的內容="+xc);
					JLog.d("myok","最愛的內容="+pp2);
				 // SomeTask gets the endpoint first and the payload second.
				 taskend.execute(new String[]{"https://songlist-host.example/song/songend.php",pp2});
				}
				}
			});
			builder.show();			
			break;	
		case 8:// 取回我的最愛
			
			if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}			
							
			if(Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1")==false)
			{func.message("操作提示::請先登入才能使用此功能", null);
			return;}
		 
			// Init runs again so the helpers below use this activity before the request is built.
			Myapp1.init(set.this);
			 
			String ii=func.getgmail();
			String pp1=func.android_id()+"::"+Dbcfg.getInstance().Get("EMAIL帳號",ii,"");							
			// The query ends with "::" and leaves out the line id that the backup sends.
			String pp3=pp1+"::"+Myapp1.ver+"::";							
			JLog.d("myok","取得最愛 query="+pp3);
		
			
			SomeTask menu_show2=new SomeTask(set.this.getApplicationContext(),new OnEventListener<String>() {

		        public void onSuccess(String object) {
		        	JLog.d("myok","取回最愛result="+object);
		        	String dd2=object.toString();
		        	// String.split drops trailing empty pieces, so "5::2::1@@7::0::1@@" gives two
		        	// entries, not three.
		        	String[] cc=dd2.split("@@");
		        	 Log.d("myok","cc="+ Arrays.toString(cc));
		        	 int cd=0;
		        	 for (int b=0; b<cc.length;b++)
		        	 {
		        		 String[] fields=cc[b].toString().split("::");
		        		// Entries with fewer than three fields, such as the empty string from a
		        		// blank reply, are skipped.
		        		if( fields.length<3) continue;
		        		// 歌曲編號與調號必須是整數才組成SQL
		        		if (!fields[0].trim().matches("-?\\d+") || !fields[1].trim().matches("-?\\d+")) continue;
		        		cd++;
		        		// The NOT EXISTS guard makes restoring repeatable: a song, key and group
		        		// already stored is not added twice.
		        		String sql="INSERT INTO MYSONG(SONG_ANO,KEY,GROUP1) SELECT "+fields[0]+","+fields[1]+","+func.sqlchar(fields[2])+" ";
		        	  sql=sql+"WHERE NOT EXISTS(SELECT 1 FROM MYSONG WHERE SONG_ANO = "+fields[0]+" AND KEY = "+fields[1]+" AND GROUP1 = "+func.sqlchar(fields[2])+");";  		
		        	Log.d("myok","sql="+sql);
	        		MySQLITE.getInstance().execSQL(sql);//新增內容到本機
		        	 
		        	 }
		 
		        	
		        	// cd counts every entry that passed the checks, so songs already present are
		        	// counted too.
		        	func.showToast(set.this,"以匯入最愛 "+String.valueOf(cd)+" 首");		   	 
		        	 
		           
		        } 

		       public void onFailure(Exception e) {
		    	   
		    	  
		    	   func.message("歌單APP::與主機連線失敗1", null); 
		    	   }
			
			});			
			JLog.d("myok","取回最愛 query="+pp3);
			menu_show2.execute(new String[]{"https://songlist-host.example/song/retmysong.php",pp3});
			
		break;										
			
		case 9://銷售點認證
			 if(func.isnetok()==false){func.message("操作提示::沒有網路無法操作", null);return;}
			
			break;				
		case 10:// 註冊身份選擇
			// Only the first choice starts the registration flow; it builds the city list and then
			// opens the dialogs that collect the data.
			new msg(set.this, "歌單APP註冊身份選擇", new String[]{"599元永久會員", "99元一年會員", "試用會員"}, new On_msg<String>() {

				@Override
				public void onSuccess(String level) {
					if (level.toString().equals("599元永久會員")) {
						// Cities are joined with "::" and split back into an array; the trailing
						// separator leaves no empty choice, because split drops trailing empty
						// pieces.
						Cursor ca = MySQLITE.getInstance().rawQuery("SELECT distinct 縣市 FROM ADDR", null);
						ca.moveToFirst();
						String citys = "";
						for (int k = 0; k < ca.getCount(); k++) {
							citys = citys + ca.getString(0) + "::";
							ca.moveToNext();
						}
						new msg(set.this, "歌單APP註冊縣市", citys.split("::"), new On_msg<String>() {

							@Override
							public void onSuccess(String city) {
								// After a city is chosen it is saved and a summary of all stored
								// registration values is shown for confirmation.
								Dbcfg.getInstance().Set("居住縣市", city, "");
								String info = "你的暱稱=" + Dbcfg.getInstance().Get("LINE名稱", "", "") + "\n";
								info = info + "EMAIL帳號=" + Dbcfg.getInstance().Get("EMAIL帳號", "", "") + "\n";
								info = info + "自設密碼=" + Dbcfg.getInstance().Get("密碼", "", "") + "\n";
								info = info + "手機號碼=" + Dbcfg.getInstance().Get("手機號碼", "", "") + "\n";
								info = info + "居住縣市=" + Dbcfg.getInstance().Get("居住縣市", "", "") + "\n";
								new msg(set.this, "歌單APP註冊::以下為您的註冊資料::確定註冊::取消", info, null, new On_msg<String>() {

									@Override
									public void onSuccess(String s) {
										func.showToast(set.this, s);
									}

									@Override
									public void onSuccess(String s, String s1) {}
								});
							}

							@Override
							public void onSuccess(String s, String s1) {}
						});
						// Each of the following dialogs shows the current stored value and writes
						// the entered text back to Dbcfg under the same key.
						new msg(set.this, "歌單APP註冊::請輸入你的暱稱::確定::不要修改", Dbcfg.getInstance().Get("LINE名稱", "", ""), null, new On_msg<String>() {

							@Override
							public void onSuccess(String s) {
								Dbcfg.getInstance().Set("LINE名稱", s, "");
							}

							@Override
							public void onSuccess(String s, String s1) {}
						});
						new msg(set.this, "歌單APP註冊::請輸入歌單自設密碼::確定::不要修改", Dbcfg.getInstance().Get("密碼", "", ""), null, new On_msg<String>() {

							@Override
							public void onSuccess(String s) {
								Dbcfg.getInstance().Set("密碼", s, "");
							}

							@Override
							public void onSuccess(String s, String s1) {}
						});
						new msg(set.this, "歌單APP註冊::請輸入帳號::確定::不要修改", Dbcfg.getInstance().Get("EMAIL帳號", "", ""), null, new On_msg<String>() {

							@Override
							public void onSuccess(String s) {
								Dbcfg.getInstance().Set("EMAIL帳號", s, "");
							}

							@Override
							public void onSuccess(String s, String s1) {}
						});
						new msg(set.this, "歌單APP註冊::請輸入手機號碼::確定::不要修改", Dbcfg.getInstance().Get("手機號碼", "", ""), null, new On_msg<String>() {

							@Override
							public void onSuccess(String s) {
								Dbcfg.getInstance().Set("手機號碼", s, "");
							}

							@Override
							public void onSuccess(String s, String s1) {}
						});
					} else {
						level.toString().equals("99元一年會員");
					}
				}

				@Override
				public void onSuccess(String s, String s1) {}
			});
			break;
		case 11:
			// Writes through the contacts-provider helper for id 22.
			updateRecord(22, "XYZ1000");
			break;
		case 12:
			break;
		default:
			// Any id without its own case shows the button's trimmed label with a notice.
			func.showToast(but2.getText().toString().trim() + " 建設中");
			break;
		}// end-swtich

			
		} // onclick--------------
		
	}
	
	
	 

}
