/*
 * Rebuilds the app's local SQLite song tables from text files bundled as assets, on a background
 * thread, and shows progress on screen. A button click, or onCreate acting on an intent extra,
 * starts a worker thread. The worker drops and recreates the tables, then calls dl once per asset
 * file. dl reads the file, splits it into records on "@@", and sql_insert splits each record on
 * "::" into the columns of one prepared INSERT. Progress goes to a Handler through messages 0
 * (file start), 11 (lines read), 1 (rows inserted) and 2 (file done). The worker thread and the
 * Handler share DownedFileLength, FileLength and count, and run1 blocks a second build while one
 * is running.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class txtfile1 extends Activity 
{	
private ProgressBar progressBar;
private TextView  textView;
private Button button;
TextView tv1;
/**
 * Divisor for percentage progress. It is 100 while a file is being read and the file's record
 * count while it is being inserted.
 */
private int FileLength = 100;
/**
 * Lines read so far during reading, then the current record index during insertion. It is reset to
 * 0 after each file.
 */
private int DownedFileLength=0; 
int  count = 0;
Time  time = new Time();
/**
 * Label put on the button when a build starts.
 */
String log1 = "建置中請勿退出";
private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

@Override 
public void onCreate(Bundle savedInstanceState) 
{  
    super.onCreate(savedInstanceState);  
    Myapp1.init(this);
    setContentView(R.layout.fdl);
    progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);  
    textView = (TextView) findViewById(R.id.TextView3); 

    button = (Button) findViewById(R.id.button1);
    button.setText("開始建置歌單");
    button.setOnClickListener(new  ButtonListener());
    tv1 = (TextView) findViewById(R.id.textView1); 
    tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
    Bundle  extras = this.getIntent().getExtras();
	// "TESTSONG" starts a build only if this Myapp1.ver has not recorded a finished build.
	// "UPSONG" always starts one, with a different button label. Any other value leaves the screen
	// waiting for a click.
	String  t1 = extras.getString("EMPLOYEE_ID");
	if (t1.toString().toUpperCase().equals("TESTSONG"))
	  {
	     if(!Dbcfg.getInstance().Get("更新歌單"+Myapp1.ver, "", "無預設值").equals("OK"))
	        {
	        	button.performClick();
	         }
	    }   
	if (t1.toString().toUpperCase().equals("UPSONG"))
	{ log1 = "登入成功, 請勿退出";
		button.performClick();
	}
	
}
	
    int run = 0;
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views even though the worker thread sends the
     * messages.
     */
    private Handler handler = new Handler(){
    	String _table1 = "";
    	String _title1 ="";
    	// Counts files that finished with one piece or fewer; it is never reset by this code.
    	int err = 0;
    	Bundle bu;
		public void handleMessage(Message msg)
		{  
           if (!Thread.currentThread().isInterrupted())
           {   bu= msg.getData();
		       switch (msg.what)
                {
               case 0: 
                   _table1  = bu.getString("_table");
            	   _title1 = bu.getString("_title");
            	   tv1.append(_title1+"建置資料開始...請稍候"+"\n");
            	   Date curDate = new Date();
            	   String str = formatter.format(curDate);
            	   tv1.append("開始"+str+"\n");
            	   progressBar.setMax(100);
        		   progressBar.setProgress(0); 
        		   textView.setText(0+"筆"+_title1);
	               break;
               case 1:  
            	   // During insertion FileLength holds the record count, e.g. row 1200 of 2500
            	   // gives 1200*100/2500 = 48%.
            	   int result = (DownedFileLength*100)/FileLength;
          		   textView.setText(result+"%"+_title1);
        		   progressBar.setProgress(result); 
	               break;
               case 11: 
		           // Sent while reading, when FileLength is still 100, so result13 equals the
		           // number of lines read, e.g. 300 lines gives 300.
		           int result13 = (DownedFileLength*100)/FileLength;
		           textView.setText(DownedFileLength+"筆"+_title1); 
		           progressBar.setProgress(result13); 
	             break;
                    
               case 2: 
        	   		progressBar.setMax(FileLength);
   	        		progressBar.setProgress(FileLength);  
   	        	textView.setText(_title1+" 建置完成");
   	        	// The count shown (sent in arg1) is one less than the number of split pieces; a file
   	        	// giving one piece or fewer counts as an error.
   	        	tv1.append(_title1+"建置資料筆數:"+Integer.toString(msg.arg1-1)+"\n");
   	        	if (msg.arg1 <= 1)
   	        		err = err+1;
          	   curDate = new Date();
          	   str = formatter.format(curDate);
          	   tv1.append(_title1+"結束"+str+"\n");
          	  // "歌單1" is the last file the worker loads, so this message closes the whole build
          	  // and reports whether any file was empty.
          	  if (_title1.equals("歌單1"))
          	 {
          		  if (err == 0)
          		  tv1.append("建置資料全部完成 請退出"+"\n");
          		  else
          		tv1.append("建置筆數有0的 請注意"+"\n");
          	  
          	 }
	               break;
               }
            }
		}
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
            // Back while a build runs only asks for confirmation. Any other key, or Back when
            // idle, finishes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && run1 == 1) 
            {	
                exit_dialog();
            }
            else
            {
            finish();	
            }
              return false;
    }
    private void exit_dialog() 
    {
           // The only button handler dismisses the dialog, so the worker thread keeps running.
           func.message("確定要離開嗎::建置中\n離開建置歌單,會使資料不完整\n", new DialogInterface.OnClickListener() 
           	{
       		@Override
       		public void onClick(DialogInterface dialog, int which) 
       		{
       			dialog.dismiss();
       		}
           	});
    }
    class ButtonListener implements View.OnClickListener
    {
		@Override
		public void onClick(View view) 
		{   	button.setText(log1);
			 // run1 is set here on the main thread and cleared by the worker when it ends, whether
			 // it succeeded or failed.
			 if (run1 > 0 )
		          {  func.showToast("建置中...不能重覆執行");	  
			        return ;
                   }
			  
		        run1 = 1;
		        Log.d("myok", " RUN 開始");
		        DownedFileLength = 0;
				new Thread()  
				{ public void run()  
				  {  
					try{	
					SQLiteDatabase db = MySQLITE.getInstance().getWritableDatabase();
					db.execSQL("DROP TABLE IF EXISTS PENO");
					db.execSQL("DROP TABLE IF EXISTS PE");
					db.execSQL("DROP TABLE IF EXISTS ADDR");
					db.execSQL("DROP TABLE IF EXISTS SONG_V");
					db.execSQL("DROP TABLE IF EXISTS SONG_A");
					db.execSQL("DROP TABLE IF EXISTS SONG_B");
					db.execSQL("DROP TABLE IF EXISTS SONGCFG");
					db.execSQL("DROP TABLE IF EXISTS DIN");
					db.execSQL("DROP TABLE IF EXISTS CUMSTOCK");
		           // LIKE matches the stored CREATE text of mysong. ALTER TABLE ADD COLUMN
		           // rewrites that text, so on later runs KEY is found and the columns are not
		           // added again.
		           Cursor cursor  = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table' AND name = 'mysong' and sql LIKE '%KEY%'  ", null);
		           cursor.moveToFirst();
		           // older mysong tables lack the KEY and GROUP1 columns
		           if (cursor.getCount() == 0)
		      {
		        // If mysong does not exist the ALTER fails, and the failure is only logged.
		        try {db.execSQL("ALTER TABLE mysong ADD COLUMN "+"KEY NUMERIC(10) default 0");
		        db.execSQL("ALTER TABLE mysong ADD COLUMN "+"GROUP1 CHAR(10) default '0'");
		        } catch (Exception ex) {
		        	Log.d("myok", "ADD COLUMN KEY 錯誤" + ex.toString());
		        }
		      }
		           cursor.close();
		  	    db.execSQL("CREATE TABLE IF NOT EXISTS ADDR("
					+"AUTO_NO INTEGER PRIMARY KEY"
					+",國家 CHAR(20) DEFAULT ''"
					+",省州 CHAR(20) DEFAULT ''"
					+",縣市 CHAR(10) DEFAULT ''"
					+",鄉鎮市區 CHAR(10) DEFAULT ''"
					+",區號 CHAR(4) DEFAULT ''"
					+");");
		  	  	db.execSQL("CREATE TABLE IF NOT EXISTS SONGCFG("
					+"AUTO_NO INTEGER PRIMARY KEY"
					+",類型 CHAR(20) DEFAULT ''"
					+",分類 CHAR(20) DEFAULT ''"
					+",說明 CHAR(50) DEFAULT ''"
					+",下載位置  CHAR(250) DEFAULT ''"
					+",存位置  CHAR(50) DEFAULT ''"
					+");");
		  	  	
		           db.execSQL("CREATE TABLE IF NOT EXISTS SONG_V("
	                +"AUTO_NO INTEGER PRIMARY KEY"
	                +",SONG_V_ANO  NUMERIC(10) DEFAULT 0"
	                +",SONG_ANO  NUMERIC(10) DEFAULT 0"
	  				+",歌名 CHAR(100) DEFAULT ''"
	  				+",演唱者 CHAR(50) DEFAULT ''"
	  				+",語言 CHAR(50) DEFAULT ''"
	  				+",型態 CHAR(50) DEFAULT ''"
	  				+",歌號 CHAR(30) DEFAULT ''"
	  				+",發行商 CHAR(20) DEFAULT ''"
	  				+",發行年月 CHAR(20) DEFAULT ''"	
	  				+",備註  CHAR(50) DEFAULT ''"
	  				+",YOUTUBE  CHAR(250) DEFAULT ''"
	  				+",字數  NUMERIC(3) DEFAULT 0"
	  				+");"); 
		           
		           db.execSQL("CREATE TABLE IF NOT EXISTS SONG_A("
	                +"AUTO_NO INTEGER PRIMARY KEY"
	                +",SONG_ANO  NUMERIC(10) DEFAULT 0"
	  				+",歌名 CHAR(50) DEFAULT ''"
	  				+",演唱者 CHAR(50) DEFAULT ''"
	  				+",語言 CHAR(50) DEFAULT ''"
	  				+",型態 CHAR(50) DEFAULT ''"
	  				+",歌詞 CHAR(50) DEFAULT ''"
	  				+",URL1 CHAR(50) DEFAULT ''"
	  				+");"); 
		           
		           
		           db.execSQL("CREATE TABLE IF NOT EXISTS SONG_B("
		                +"AUTO_NO INTEGER PRIMARY KEY"
		                +",SONG_B_ANO  NUMERIC(10) DEFAULT 0"
		                +",SONG_ANO  NUMERIC(10) DEFAULT 0"
		  				+",歌號 CHAR(30) DEFAULT ''"
		  				+",歌機 CHAR(6) DEFAULT ''"
		  				+",發行年月 CHAR(10) DEFAULT ''"	
		  				+",備註  CHAR(50) DEFAULT ''"
		  				+");");
			Log.d("myok", " RUN 開始建置歌單");
			dl ("utf8addr.txt","縣市","ADDR","縣市,鄉鎮市區,區號");
			db.execSQL("DELETE FROM SONG_V");

 // The files load in descending order so "歌單1" comes last, which is the title the Handler waits
 // for before printing the final summary.
 dl ("song_v26.txt","歌單26","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v25.txt","歌單25","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v24.txt","歌單24","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v23.txt","歌單23","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v22.txt","歌單22","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v21.txt","歌單21","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v20.txt","歌單20","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v19.txt","歌單19","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v18.txt","歌單18","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v17.txt","歌單17","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v16.txt","歌單16","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v15.txt","歌單15","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v14.txt","歌單14","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v13.txt","歌單13","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v12.txt","歌單12","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v11.txt","歌單11","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數"); 
 dl ("song_v10.txt","歌單10","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v9.txt","歌單9","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v8.txt","歌單8","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v7.txt","歌單7","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v6.txt","歌單6","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v5.txt","歌單5","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v4.txt","歌單4","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v3.txt","歌單3","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v2.txt","歌單2","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");
 dl ("song_v1.txt","歌單1","SONG_V", "SONG_V_ANO,SONG_ANO,歌名,演唱者,語言,型態,歌號,發行商,發行年月,備註,YOUTUBE,字數");

		              // Removes rows whose SONG_ANO came out as 0.
		              db.execSQL("DELETE FROM SONG_V where song_ano=0");  
		              db.execSQL("DROP INDEX IF EXISTS INDEX_SONG_A");  
                      // Each index is dropped first because CREATE INDEX has no IF NOT EXISTS and
                      // would fail if the index were already present.
                      db.execSQL("CREATE INDEX INDEX_SONG_A ON SONG_A(SONG_ANO);");
                      db.execSQL("DROP INDEX IF EXISTS INDEX_SONG_V1");  
                      db.execSQL("CREATE INDEX INDEX_SONG_V1 ON SONG_V(歌號);");
                      db.execSQL("DROP INDEX IF EXISTS INDEX_SONG_V2"); 
                      db.execSQL("CREATE INDEX INDEX_SONG_V2 ON SONG_V(歌名);");
                      // Unless the config value 註冊身份ID is "1", deletes rows by a text comparison
                      // on 發行年月 and by publisher.
                      if (!Dbcfg.getInstance().Get("註冊身份ID", "", "").trim().equals("1") )
   		           	   db.execSQL("delete from song_v where 發行年月 >= '108-01' "+ " and 發行商<>'嘉揚' " ); 
		              
		              
		              // Records the build for this Myapp1.ver, so a later "TESTSONG" launch does
		              // not rebuild.
		              Dbcfg.getInstance().Set("更新歌單"+Myapp1.ver, "OK", "無預設值");
		              finish();
					} catch (final Exception ex) {
						ex.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								tv1.append("建置錯誤 " + ex.toString() + "\n");
							}
						});
					}
				      // Runs after both success and failure, so another build can be started.
				      run1 = 0;
				  }
				 }.start(); 
			  }	
    }
	int run1 = 0;
	/**
	 * If the asset cannot be opened, the IOException is only printed. No Handler messages are sent
	 * for that file and the remaining files still load.
	 */
	public void dl(String fileName, String _title, String _table, String ai ) 
	{
    	Log.d("myok", _table+" dl func 開始");
		try 
	    { 
			AssetManager assetManager = getBaseContext().getAssets();
		    InputStream inputStream = assetManager.open(fileName);
		    inputStreamToString(inputStream,_title,_table,ai);
	    } catch (IOException e) { 
	            e.printStackTrace(); 
	    }
    	Log.d("myok", _table+" dl func 結束");
	}	
	private void inputStreamToString(InputStream inputStream,String _title,String _table,String ai) throws UnsupportedEncodingException{ 

        StringBuilder builder = new StringBuilder();
        // Lines are appended without line breaks, so only the "@@" and "::" markers separate
        // records and fields, never line ends.
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"), 2 );
        Bundle bundle = new Bundle();
        bundle.putString("_table",_table); 
        bundle.putString("_title",_title);
        // A new Message is built for each send because a Message already handed to the Handler
        // must not be sent again.
        Message msg = new Message();
           try {
               msg.what = 0;
               msg.setData(bundle); 
               handler.sendMessage(msg);     
               String line = "";
               while ((line = in.readLine()) != null)
               {
            	   DownedFileLength++;
            	   if (DownedFileLength % 100 == 0) { 
            		    msg = new Message();
                       msg.what = 11;
                       handler.sendMessage(msg); }
            	   builder.append(line);
               }
               in.close();
               // records are separated by "@@"
               String  content = builder.toString();
               // split drops trailing empty strings. "a::b@@c::d@@" gives 2 records, and an empty
               // file gives one empty record, so count is 1 and the Handler shows 0.
               String[] records = content.split("@@");
               count = records.length;
               // The record count becomes the divisor for the insert-phase progress in case 1.
               FileLength = count;
               this.sql_insert(_table,ai,records);
			   // Resets both counters so the next file's progress starts from 0.
			   FileLength = 100;
			   DownedFileLength = 0; 

			   msg = new Message();
		       msg.what = 2;
		       msg.arg1 = count;
		       handler.sendMessage(msg);
           } catch (FileNotFoundException e) {
               e.printStackTrace();
           } catch (IOException e) {
                e.printStackTrace();
            }
       Log.d("myok", " return answer ok");
    } 
	/**
	 * a is the table, b the comma-separated column list and t1 the records. For "縣市,鄉鎮市區,區號" the
	 * loop builds INSERT INTO ADDR(縣市,鄉鎮市區,區號) values (?,?,?), adding a comma after every column
	 * but the last.
	 */
	private void sql_insert(String a,String b,String t1[])
	{ 
		String sql  =  "INSERT INTO "+ a +"(";
		String []  x_field1 = b.split(",");
		String tmp = ") values (";
		for (int i=0;i<x_field1.length;i++)
		{
			 String  x1 = "";
			 if(i == x_field1.length-1) x1="";
			 else x1=",";
			 tmp = tmp +"?"+x1;
		     sql = sql +x_field1[i]+x1 ;
		}
		sql = sql +tmp+")";
		SQLiteStatement stmt = MySQLITE.getInstance().compileStatement(sql);
		// One transaction per file makes the rows all-or-nothing. If an insert throws,
		// setTransactionSuccessful is skipped, endTransaction rolls the file back, and the
		// exception reaches the worker's catch.
		MySQLITE.getInstance().beginTransaction();
		try {
		 for (int i=0;i<t1.length;i++)
			  {
			   // fields within a record are separated by "::"
			   String x_field[] = t1[i].split("::"); 	
			   int  ix = 0;
			   // a record with fewer fields leaves the rest NULL, not the previous record's values
			   stmt.clearBindings();
			   for (int j=0;j<x_field.length;j++)
			    	{ 
			    	 ix = j+1;
			    	  // Parameters are numbered from 1. A record with more fields than the column
			    	  // list has an out-of-range index, and the bind throws.
			    	  stmt.bindString(ix,x_field[j]);
			         } 
			   stmt.executeInsert();
			   // Also true for i = 0, so every file's insert progress starts with a 0% update.
			   if (i%100 == 0)
			     {   DownedFileLength = i;
			    	 Message msg = new Message();
			         msg.what = 1;
			         handler.sendMessage(msg);}
			  }	
		MySQLITE.getInstance().setTransactionSuccessful();
		} finally {
		MySQLITE.getInstance().endTransaction();
		}
		stmt.clearBindings();
		stmt.close();	
	}

}
