/*
 * Provides static helpers for the app's screens: encoding strings to letter-swapped hex with an
 * AES-encrypted head and back, alert dialogs and toasts, device identifiers, sound cues, layout
 * builders, date stamps, and package install, uninstall and share intents. retrieveData posts a
 * query through SomeTask, then stores the key/value reply in Dbcfg or the mess table, shows
 * dialogs, and refreshes the title with updateTitle. Most helpers build on Myapp1.getContext(),
 * while sw needs init1 to have stored ctx1 first. message1 and gets_yn share s_ynrun: message1
 * resets it and its buttons set it, and gets_yn polls it.
 */
package com.welvimex.mulin.v2.song;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class func {
	
	
	// Button result shared by message1 and gets_yn: 0 while no button has been clicked, 6 after
	// the positive button, 1 after the negative one.
	static int s_ynrun=0;
	// Android's MATCH_PARENT (-1) and WRAP_CONTENT (-2) values, used by the layout builders below.
	public static final int FP=-1,WC=-2;
	// Tags accepted by mp(); each selects one raw sound and one volume key in Dbcfg.
	public static final String _MPOK="OK";
	public static final String _MP多筆="P2";
	public static final String _MP警告="WW";
	public static final String _MP重複="DUP";
	static Context  ctx1;
	public static void init1(Context c){
		
		// sw() shows its toasts with this context, so init1 must run before any call to sw.
		ctx1= c;
		 
	}
	private static void printCallStack() {
        // Logs every frame of the current thread, including getStackTrace and printCallStack
        // themselves.
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        for (StackTraceElement element : stackTrace) {
            
            		
                Log.d("StackTrace",element.toString());
            
        }
    }
	public static boolean protectedFunc()
	{
		// True only when the device's Android ID equals this fixed value.
		if (android_id().equals("c9b5f52c0ff87bcd"))
		{
			return true;
		}
		return false;
	}

	public static String StrToHex(final byte[] buf) {
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		int i;

		for (i = 0; i < buf.length; i++) {
			// Pads single-digit bytes so each byte always yields two hex chars, e.g. 0x0c gives
			// "0c" and not "c".
			if (((int) buf[i] & 0xff) < 0x10) {
				strbuf.append("0");
			}
			strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
		}

		String tt=strbuf.toString();
		int lent=tt.length();
		
		String t2r="";
		
		// 交換 e/c、d/a、b/f 字元
		for(i=0;i<lent;i++) {
			String ch=tt.substring(i,i+1);
			if (ch.equals("e"))
				t2r+="c";
			else
				if (ch.equals("c"))
					t2r+="e";
				else
				if (ch.equals("d"))
					t2r+="a";
				else
				if (ch.equals("a"))
					t2r+="d";
				else
				if (ch.equals("b"))
					t2r+="f";
				else
				if (ch.equals("f"))
					t2r+="b";
				else
					t2r+=ch;
		}
		
				
		
		return t2r;
	}
	public static String newStrToHex(String tt1)
	{
		
		if (tt1.length()==0) return "";
		 
		// Only the first character's bytes go through AES; the rest of the string is just hex with
		// swapped letters. A character that takes several bytes in the default charset yields more
		// than one hex pair here.
		String h1=StrToHex(tt1.substring(0, 1).getBytes());
		
		String tt2;
		
		if (tt1.length()==1)
			tt2=AES.getInstance().encrypt(h1);
		else
		tt2=AES.getInstance().encrypt(h1)+StrToHex(tt1.substring(1).getBytes());
		
		return tt2.trim();
	}
	// Uses '*' as a temporary marker, so a '*' already present in str also comes out as ch2.
	// Example with 'e','c': "eca" → "*ca" → "*ea" → "cea".
	private static String swapChar(String str, char ch1, char ch2)
	{
	    String part1,part2,part3;
	    part1 = str.replace(ch1, '*');
	    part2 = part1.replace(ch2, ch1);
	    part3 = part2.replace('*', ch2);
	    return part3;
	}

	private static String oldHexToStr(String s) {
		
		// Undoes the letter swaps done by StrToHex before reading the hex pairs back as UTF-8
		// bytes.
		String l1=swapChar(s,'e','c');
		String s1=swapChar(l1,'d','a');
		String s2=swapChar(s1,'b','f');
		
		int len=s2.length();
		byte[] bb=hexToBytes(s2);
		String st="";
		
		try {
			st=new String(bb,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return st;
	}
	
	public static String hexToStr(String s){
		// Expects the encrypted head to occupy exactly the first 24 chars; input shorter than 24
		// throws StringIndexOutOfBoundsException. The decrypted head and the plain tail are joined
		// before the swaps are undone.
		String s1=s.substring(0,24); 
		String s2=s.substring(24,s.length()); 
		
		return oldHexToStr(AES.getInstance().decrypt(s1)+s2);
		
	}
	
	//全域處理
	public static void retrieveData(final Activity a,String url ) {
		// The reply is a list of "key==value" records separated by "@@". For example
		// "A==1@@訊息==hi" stores A=1 in Dbcfg and shows a dialog whose body is "hi".
		JLog.d("myok","retrieveData() query="+url);

		new SomeTask(Myapp1.getContext(), new OnEventListener<String>() {

			@Override
			public void onSuccess(String result) {
				// A null result is treated as a connection failure, so the configured failure
				// dialog is shown.
				if (result == null) {
					onFailure(null);
					return;
				}
				String[] dd=result.split("@@");
				
				for(int i=0;i<dd.length;i++)
				{
					String[] tt=dd[i].toString().split("==");
					// Records that lack a "==" separator are skipped silently.
					if(tt.length>=2)
					{
					JLog.d("myok",tt[0]+", "+tt[1]);
					
					if (tt[0].toString().equals("訊息"))
					{
						// The "::" in the text makes message() split it into a dialog title and
						// body.
						func.message("歌單2提示訊息::"+tt[1].toString(),null);
					}
					else
					if (tt[0].toString().equals("MESS"))
					{
						// The MESS value needs at least five "~~" fields (sender, type, unused,
						// date, text); fewer throws ArrayIndexOutOfBoundsException.
						String[] ttl=tt[1].toString().split("~~");
						
						// Single quotes inside each field are doubled so they stay inside the SQL
						// string literals.
						String sqlstr1="insert into mess(date1,suser_id,mess,messtype) values("+
						        "'"+ttl[3].replace("'","''")+"','"+ttl[0].toString().replace("'","''")+"','"
						        +ttl[4].toString().replace("'","''")+"','"+ttl[1].toString().replace("'","''")+"')";
						MySQLITE.getInstance().execSQL(sqlstr1);
						func.message("歌單2提示訊息 "+ttl[0].toString()+"::"+ttl[4].toString(),null);
						
						
					}
					else
					Dbcfg.getInstance().Set(tt[0].toString(),tt[1].toString(), "");
					
					}
				}

				// Runs after all records are applied, so a newly stored registration ID shows in
				// the title at once.
				updateTitle(a);
			}

			@Override
			public void onFailure(Exception e) {

				func.message("歌單2::"+Dbcfg.getInstance().Get("連線失敗","與主機連線失敗2",""),null);
			}
		}).execute("https://songlist.example/song/mess93.php",url);

	}
	public static String getLineInfo() {
		// Frame 0 is getLineInfo itself, so frame 1 is its caller; the result reads like
		// Name.java(n).
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + "(" + ste.getLineNumber() + ")";
	}
	
	
	public static void updateTitle(Activity a )
	{
		String hi="";
		
		// Registration value "1" means activated, "0" means trial, and anything else, including an
		// empty default, means unregistered.
		if (Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1"))
			hi="已開通";
		else
			if (Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("0"))
				hi="試用";
			else
				hi="未註冊";
		
		a.setTitle("歌單2 主畫面 版本 "+ Myapp1.ver+" "+hi);
		
	}
	public static byte[] hexToBytes(String s){
	    byte[] buf = s.getBytes();
	    // Each two hex chars become one byte, e.g. "4a" becomes 0x4A; a trailing odd char is
	    // dropped by the integer division.
	    byte[] res = new byte[buf.length/2];
	   for (int i = 0; i < res.length; i++) {
	      res[i] = (byte) ((Character.digit(buf[2 * i], 16) << 4) | Character.digit(buf[2 * i + 1], 16));
	     if (res[i] > 0x7F) //這裡添加了轉換
	       res[i] -= 256;
	   }
	  return res;
	}
	// Returns 0 for any unparsable input, including null, since Integer.parseInt(null) throws
	// NumberFormatException. For example "12" gives 12 and "abc" gives 0.
	public static int strtoint(String s)
	{
		int a=0;
		try
		{
		  a=Integer.parseInt(s); 
		}
		catch(NumberFormatException e)
		{ 
		  a=0; 
		} 
		
		return a;
	}
	public static void message(String s,DialogInterface.OnClickListener yes)
	{
		// Text must hold "title::body" and may add "::positive::negative" labels; without a "::"
		// the access to dd[1] throws ArrayIndexOutOfBoundsException.
		String[] dd=s.split("::");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Myapp1.getContext());
		
		builder.setTitle(dd[0]);
		builder.setMessage(dd[1]);
		
		if (yes == null)
		{
			builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing but close the dialog
					return;
					}
					});
		}
		else
		{
			// Both buttons report to the same listener, which tells them apart by its which
			// argument; a negative button exists only when four or more parts are given.
			builder.setPositiveButton(dd.length>2?dd[2]:"確定", yes);
			if (dd.length>3)
				builder.setNegativeButton(dd.length>3?dd[3]:"取消", yes);
			
		}
		
		AlertDialog alert = builder.create();
		
		alert.show();
		
	}
	
	public static String imei()
	{
		//执行了getDeviceId()或者getSubscriberId()之后，
		//需要加上READ_PHONE_STATE权限
		// 若取得的IMEI全為0或沒有IMEI 改傳回android_id
		TelephonyManager tm=(TelephonyManager)Myapp1.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI=tm.getDeviceId();
		
		// A missing IMEI or one made of 15 zeros is replaced by the Android ID with an "@@"
		// prefix, so callers can tell which source was used.
		if(IMEI == null || IMEI.equals("000000000000000")) { 
			IMEI="@@"+ Settings.Secure.getString(Myapp1.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID); 
		}
		return IMEI;
	}
	public static String android_id()
	{
		return Settings.Secure.getString(Myapp1.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
	}
	public static String readFiletxt(Context c,String fn)
	{
		String str = null;
   
		 try {
		        //創建StringBuilder對象
		        StringBuilder sb = new StringBuilder();

		        //創建InputStream，讀取指定路徑的txt文件
		        FileInputStream fin;
		        File k=new File(fn);
		        
		        if (k.exists())
		          fin = new FileInputStream(fn);
		        else
		        {
		        	func.message("操作提示::查無此檔"+fn, null);
		        	return null;
		        }
		        //將位元組流轉換為字元流
		        BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(fin)));

		        // readLine strips line terminators, so lines are joined with no separator between
		        // them.
		        while ((str = reader.readLine()) != null) {
		            sb.append(str);
		        }

		        //關閉輸入流
		        reader.close();

		        return sb.toString();
		     
		    } catch (IOException e) {
		        e.printStackTrace();
		        return null;
		     
		    }
		 
	}
	public static String android_id(Context c)
	{
		return Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
	}
	public static String randstr(int len)
	{
		 int[] n = new int[len]; 
		 
		 int rn=0;

		 for(int i = 0; i < len; i++)
		 {
		   // 長度為10時只產生數字
		   if (len==10) rn=1;
		       else rn=(int)((Math.random()*7)%3);
		   
		   // 1 gives an ASCII digit (48..57), 2 gives 'A'..'Z', and 0 gives 'a'..'z'.
		   if(rn == 1)
		    n[i] =(int)(Math.random()*10+48); 
		   else if(rn == 2)
		    n[i] = (char)(Math.random()*26+65); 
		   else
		    n[i] = (char)(Math.random()*26+97);
		 }
		 StringBuffer buffer = new StringBuffer();
		 for(int i = 0; i < len; i++){
		 buffer.append((char)n[i]);
		 }

		 String str = buffer.toString();
		 
		 
		 Log.d("myok", str);
		 
		  
		 return str;
	}
	public static String byteadd(String p)
	{
		return "";
	}
	
	public static boolean isnetok()
	{
		ConnectivityManager cm = (ConnectivityManager) Myapp1.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (cm != null)
		{
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
			// True as soon as any network reports CONNECTED; false when the service or its list is
			// null.
			for (int i = 0; i < info.length; i++) {
			
				NetworkInfo ninfo=info[i];
				if (ninfo.getState() == NetworkInfo.State.CONNECTED) {
					 return true;
				}
				}
			}
		}
		return false;
	}
	 
	public static String sqlchar(String p)
	{
		
		// Trims p and wraps it in single quotes for use in SQL text; a null p throws
		// NullPointerException.
		String q="'"+p.trim()+"'";
		return q;
	}
	
	
	public static ScrollView ScrollView1()
	{
		ScrollView ss=new ScrollView(Myapp1.getContext());
		
		// White background and weight 1, so the scroll view fills the leftover space in a
		// LinearLayout parent.
		ss.setBackgroundColor(Color.parseColor("#FFFFFF"));
		LinearLayout.LayoutParams pp=new LinearLayout.LayoutParams(FP,WC);
		pp.weight=1;
		
		ss.setLayoutParams(pp);
		
		return ss;
	}
	
	public static RelativeLayout RelativeLayoutV()
	{
		
		RelativeLayout iq = new RelativeLayout(Myapp1.getContext());
		
		return iq;
	}
	

	public static LinearLayout LinearLayoutH()
	{
		LinearLayout iq = new LinearLayout(Myapp1.getContext());
		
		LinearLayout.LayoutParams pp=new LinearLayout.LayoutParams(FP,WC);
		// Each horizontal row gets a 2px margin on every side and full parent width.
		pp.setMargins(2, 2, 2, 2);
		iq.setLayoutParams(pp);
		iq.setOrientation(LinearLayout.HORIZONTAL);
		
		return iq;
	}
	public static LinearLayout LinearLayoutH(View vv)
	{
		LinearLayout iq = new LinearLayout(Myapp1.getContext());
		
		LinearLayout.LayoutParams pp=new LinearLayout.LayoutParams(FP,WC);
		pp.setMargins(2, 2, 2, 2);
		
		
		iq.setLayoutParams(pp);
		
		iq.setOrientation(LinearLayout.HORIZONTAL);
		iq.addView(vv);
		
		return iq;
	}

	public static LinearLayout LinearLayoutV()
	{
		
		LinearLayout iq = new LinearLayout(Myapp1.getContext());
		
		LinearLayout.LayoutParams pp=new LinearLayout.LayoutParams(FP,WC);
		pp.setMargins(2, 2, 2, 2);
		// Weight 1 makes the vertical column share its parent's free space.
		pp.weight=1;
		
		iq.setLayoutParams(pp);
		
		iq.setOrientation(LinearLayout.VERTICAL);
		
		
		
		return iq;
	}
	static void s_yn(Context context,  String c,
			DialogInterface.OnClickListener s_yn_Listener)
	{
		String[] dd=c.split("::");
		Log.d("myok","myok2");

		AlertDialog.Builder builder = new AlertDialog.Builder(Myapp1.getContext());
		Log.d("myok","myok3");

		builder.setTitle(dd[0]);
		builder.setMessage(dd[1]);
		
		// Only the positive button runs the caller's listener; the negative button always just
		// dismisses.
		builder.setPositiveButton(dd.length>2?dd[2]:"確定", s_yn_Listener);

		Log.d("myok","myok4");
		
		builder.setNegativeButton(dd.length>3?dd[3]:"取消",new DialogInterface.OnClickListener() {
		      public void onClick(
		        DialogInterface dialog, int which) {
		       // Nothing will be done if Cancel is clicked
		        dialog.dismiss();
		      }
		    });
		Log.d("myok","myok6");

		AlertDialog alert = builder.create();
		
		alert.show();
		Log.d("myok","myok7");
	}

	public static int message1(Context context,  String c)
	{
		// Reset before showing, so gets_yn waits for this dialog's click and not for an earlier
		// one.
		s_ynrun=0;
		
		String[] dd=c.split("::");
		Log.d("myok","myok2");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		Log.d("myok","myok3");

		builder.setTitle(dd[0]);
		builder.setMessage(dd[1]);
		
		builder.setPositiveButton(dd.length>2?dd[2]:"確定", new DialogInterface.OnClickListener(){
			
			      public void onClick(
				        DialogInterface dialog, int which) {
				       
				        dialog.dismiss();
				        s_ynrun=6;
				      }
			});

		Log.d("myok","myok4");
		
		// The negative button, which stores 1, appears only when a fourth "::" part is given.
		if (dd.length>3)
		builder.setNegativeButton(dd.length>3?dd[3]:"取消",new DialogInterface.OnClickListener() {
		      public void onClick(
		        DialogInterface dialog, int which) {
		        dialog.dismiss();
		        s_ynrun=1;
		      }
		    });
		Log.d("myok","s_yn myok6");

		AlertDialog alert = builder.create();
		
		
		alert.show();
		Log.d("myok","s_yn myok7");
		// show() does not wait for a click, so this returns the value at the moment the dialog
		// appears; gets_yn polls for the clicked result.
		return s_ynrun;
	}
	public static int gets_yn()
	{
		// Polls every 50 ms until a button of message1's dialog sets s_ynrun to a non-zero value.
		while(s_ynrun==0)
		{
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		return s_ynrun;
	}
	public static String bytedec(String s)
	{
		
		 byte[] bb=s.getBytes();
		 
		 
		for(int i=0;i<bb.length;i++)
		{
			 
			int k=bb[i] & 0xff;
			
			 // Each byte in the range 129..255 is lowered by one, e.g. 0xE4 (228) becomes 227;
			 // bytes up to 128 are left unchanged. getBytes and new String both use the default
			 // charset.
			 if (k>=129&&k<=255)
			 {
				 k--;
				 bb[i]=(byte)(k & 0xff);

			 }
		 
		}
		return new String(bb);
	}
	public static String int2str(int i)
	{
		return Integer.toString(i).trim();
	}
	
	public static int str2int(String i)
	{
		// Unlike strtoint, bad input here throws NumberFormatException instead of returning 0.
		return Integer.valueOf(i);
	}
	
	public static void showToast(String c)
	{
		 Toast.makeText(Myapp1.getContext(),c, Toast.LENGTH_SHORT).show();
	  }
	public static void showToast(Context context,String c)
	{
		  Toast.makeText(context,c, Toast.LENGTH_SHORT).show();
	  }
	/**
	 * 以預設的Context顯示Toast訊息
	 * @param message 顯示的訊息
	 */
	public static void sw(String message){
	    // Uses ctx1 from init1, not Myapp1.getContext().
	    Toast.makeText(ctx1,message, Toast.LENGTH_SHORT).show();
	}
	// Each player of mp() releases itself when its sound ends.
	static final MediaPlayer.OnCompletionListener mprelease = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	public static void mp(String message){
		if (message.equals(_MP警告))
		{
			// A stored volume of 0 or less plays nothing; a stored value that is not a number
			// throws NumberFormatException. Tags other than the four constants are ignored.
			Float tt=Float.parseFloat(Dbcfg.getInstance().Get("警告聲音", "0.5","預設值=0無聲音"));
			
			if (tt>0)
			{
			MediaPlayer mp = MediaPlayer.create(Myapp1.getContext(), R.raw.ww);
			mp.setVolume(tt,tt);
			mp.setOnCompletionListener(mprelease);
			mp.start();
			}
			
		}
		else
			if (message.equals(_MPOK))
			{
				Float tt=Float.parseFloat(Dbcfg.getInstance().Get("OK聲音", "0.5","預設值=0無聲音"));
				
				if (tt>0)
				{
				  MediaPlayer mp = MediaPlayer.create(Myapp1.getContext(), R.raw.ok);	
				  mp.setVolume(tt,tt);
				  mp.setOnCompletionListener(mprelease);
				  mp.start();
				}
				
			}
			else
			 	if (message.equals(_MP多筆))
				{
					Float tt=Float.parseFloat(Dbcfg.getInstance().Get("多筆聲音", "0.5","預設值=0無聲音"));
					
					if (tt>0)
					{
					 MediaPlayer mp = MediaPlayer.create(Myapp1.getContext(), R.raw.p2);
					 mp.setVolume(tt,tt);					 
					 mp.setOnCompletionListener(mprelease);
					 mp.start();
					}
				}
				else
				   if (message.equals(_MP重複))
					 {
				   		Float tt=Float.parseFloat(Dbcfg.getInstance().Get("重複聲音", "0.5","預設值=0無聲音"));
						
						if (tt>0)
						{
						MediaPlayer mp = MediaPlayer.create(Myapp1.getContext(), R.raw.dup);
						mp.setVolume(tt,tt); 
						mp.setOnCompletionListener(mprelease);
						mp.start();
						}
						
					 }
	}
	static LinearLayout.LayoutParams createParam(int width, int height){
	return new LinearLayout.LayoutParams(width, height);
	}
	
	
	public static String datetime()
	{
		// 19-char local timestamp with separators; datetimes gives the same fields as 14 bare
		// digits, dates gives 8 digits, and date gives a 10-char date.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = new Date(System.currentTimeMillis()); 
		
		String q = formatter.format(date); 
		
		return q;
	}
	@SuppressLint("SimpleDateFormat")
	public static String datetimes()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		Date date = new Date(System.currentTimeMillis()); 
		
		String q = formatter.format(date); 
		
		return q;
	}
	public static String dates()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		Date date = new Date(System.currentTimeMillis()); 
		
		String q = formatter.format(date); 
		
		return q;
	}
	public static String date()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date(System.currentTimeMillis()); 
		
		String q = formatter.format(date); 
		
		return q;
	} 
	public static String getgmail()
	{
		String gmail = "" ;
		return gmail; 
	}
	
	public static boolean isInstall(Context context,String packageName){
	    // 取得所有已安裝的應用程式資訊
	    PackageManager pm = context.getPackageManager();
	    // Flag 0 asks for the basic info of every installed application; the scan stops at the
	    // first exact package-name match.
	    List<ApplicationInfo> installedList =  pm.getInstalledApplications(0);
	    boolean rc = false;
	    // 比對應用程式套件名稱
	    for (ApplicationInfo app : installedList) {
	        if(app.packageName.equals(packageName)){
	            rc = true;  // package name match found !!!
	            break;
	        }
	    }

	    return rc;
	}
	// Instance method, unlike the rest of the class. It streams the GET response in 1024-byte
	// chunks into download/app.apk on external storage and shows a toast on IOException.
	public void Update(String apkurl) {
        try {

            URL url = new URL(apkurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();


            String filePath = Environment.getExternalStorageDirectory() + "/download/";//创建存放路径
            File file = new File(filePath);
            file.mkdirs();
            File outputFile = new File(file, "app.apk");


            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();


        } catch (IOException e) {

            showToast("下載錯誤");
        }
    }
	public static void share_scr(Context context)
	{
		
		// The shared image is song/xx.png on external storage, read after ScreenShot.shoot has
		// run.
		ScreenShot.shoot(context);
		
		String strFilePath = Environment.getExternalStorageDirectory()
				+File.separator+"song/xx.png";
		Uri uri = Uri.fromFile(new File(strFilePath));
		
		 Log.d("myok1","uri:"+uri);
		
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//設定分享行為
		share_intent.putExtra(Intent.EXTRA_SUBJECT, "歌單APP分享");
        share_intent.putExtra(Intent.EXTRA_STREAM,uri);
        
        share_intent.setType("image/*");      //分享內容的類型
        context.startActivity(Intent.createChooser(share_intent,"請選擇應用程式"));   //目標應用程式選擇的對話方塊
        
		
	}
	public static void installAPK(Context context,String packagename){

		// packagename is a file path relative to the external storage root, not a package name.
		String path = Environment.getExternalStorageDirectory() + "/"+packagename;
		
		File file = new File(path);

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		context.startActivity(intent);
		
	}
	public static void uninstallAPK(Context context, String PackageName){
		Intent intent = new Intent(Intent.ACTION_DELETE);
		// The "package:" scheme tells the system uninstaller which app to remove.
		intent.setData(Uri.parse("package:" + PackageName));
		context.startActivity(intent);
	}	
}
