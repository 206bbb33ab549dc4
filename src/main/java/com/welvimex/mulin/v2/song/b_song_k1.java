/*
 * Searches a local SQLite song catalogue (song_v) and shows the matches in a ListView whose rows
 * can be checked, added to a favourites table (mysong), or shared. A search comes from typing in
 * the box (through the TextWatcher), from the query buttons, or from the publisher shortcut
 * buttons. Each builds a WHERE clause from a title, singer or number match plus the extra filters
 * that cmd_reset reads back from the filter button captions. cursorlistview1 then runs the SQL and
 * binds the cursor to a Scca adapter. Filter buttons open l_cum_sel, and onActivityResult sends
 * the answer by request code to cmd_set, which stores the choice as the button caption. Many
 * features depend on the "註冊身份ID" value read through Dbcfg.
 */
package com.welvimex.mulin.v2.song;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class b_song_k1 extends Activity {
    public static final String PACKAGE_NAME = "jp.naver.line.android";
    public static final String CLASS_NAME = PACKAGE_NAME + ".activity.selectchat.SelectChatActivity";
    /**
     * Search box; its text is the title, singer or song-number query for both the live search and
     * the query buttons.
     */
    Myedittext ed_cum_id; //歌名查詢
    /**
     * The captions of cmd_字數, cmd_語別, cmd_曲調, cmd_年月 and cmd_歌機 double as filter state: cmd_reset
     * treats a caption equal to its default label as no filter and any other caption as the value
     * to match.
     */
    MyButton cmd_筆數,cmd_查詢,cmd_字數,cmd_歌機,cmd_語別,cmd_曲調,cmd_年月,cmd_查詢1,cmd_功能,cmd_最愛,cmd_快速,cmd_語音,cmd_廣告;
    ListView lv;
    String c_din_id;
    String cum_na="";
    String flt1="";
    String sqlcomm;
    /**
     * Used only while adding favourites; one cursor is opened and closed per checked id.
     */
    Cursor queryCursor;
    String cumsql;
    /**
     * Cursor currently bound to the list; cursorlistview1 replaces it and closes the previous one
     * once the new adapter is in place.
     */
    Cursor curs;
    Scca adapter;
    int col;
    MediaPlayer mediaPlayer;
    View view1;
    String unavailableMessage="";

    /**
     * The row cap appended as LIMIT to text and number searches; the favourites list has no cap,
     * and the first list shown on opening uses the smaller start cap.
     */
    String max_song_limit="1000",
            max_song_limit_at_start="20",
            order=" ORDER BY 字數,歌名";
    /**
     * _id comes from auto_no for the cursor adapter; my is 1 when the song's song_ano is in mysong
     * and an empty string otherwise; __rets joins 發行商, 歌號, 歌名 and 演唱者 with "::"; na1, na2 and ch1
     * are the three columns bound to row views. Callers append WHERE, ORDER BY and LIMIT text
     * right after the table name.
     */
    String select1 = "select auto_no as _id,ifnull((select 1 FROM mysong where song_ano=song_v.song_ano),'') as my,song_ano as __ids,發行商||'::'||歌號||'::'||歌名||'::'||演唱者 as __rets,歌號 || '=>' || 歌名 as na1,' '||演唱者 ||' ' || 發行商 || ' ' || 語言 ||型態 || 發行年月||備註 as na2,'選取' as ch1 from song_v ";
    /**
     * Registration label added to the window title.
     */
    String  ss2="";
@SuppressLint("NewApi")
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Myapp1.init(this);

        LinearLayout lay0;
            lay0 = func.LinearLayoutV();

            LinearLayout laymain= func.LinearLayoutV();
            LinearLayout laymain0= func.LinearLayoutH();
            LinearLayout laymain2= func.LinearLayoutH();
		layh3= func.LinearLayoutH();
		
        // The child layouts are added after this call; they still appear because lay0 is already
        // the content view.
        setContentView(lay0);
        Log.d("myok", "setContentView ok");
        // Keeps the soft keyboard closed when the screen opens, even though the search box is the
        // first input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Stored text shown whenever a feature is refused because of registration state; the
        // second argument is the fallback.
        unavailableMessage = Dbcfg.getInstance().Get("zzcm","您目前無法使用此功能","");
        flt="where 發行商='弘音'";
		// 畫面配置
        lv= new ListView(this);
        // Rows from top to bottom: search bar, filter buttons, publisher shortcuts (layh3), then
        // the list.
        lay0.addView(laymain0);
        lay0.addView(laymain2);
		lay0.addView(layh3);
        laymain.addView(lv);
        lay0.addView(laymain);
        Resources res=getResources();
        // The themed getDrawable overload exists only from API 21, so older devices use the plain
        // one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        lay0.setBackground(res.getDrawable(R.drawable.b008, getTheme()));
        }else{
        lay0.setBackground(res.getDrawable(R.drawable.b008));
        }

        // Clears the search box; cursorlistview1 later puts the row count in front of its label.
        cmd_筆數  =new MyButton("清除",laymain0, 1f, 1,new myonclick());
        cmd_語音  =new MyButton("",laymain0, 0.5f, 2,new myonclick(), 60 , 0);

        ed_cum_id = new Myedittext("", laymain0, 18f, 3, null);
        ed_cum_id.setHint("歌名歌星歌號");
        cmd_查詢  =new MyButton("查詢",laymain0, 0.5f, 4,new myonclick(), 0 , 0);
        cmd_語音.setBackgroundResource(R.drawable.v007);

        cmd_字數 =new MyButton("字", laymain2, 1f, 5,new myonclick());
        cmd_字數.setTextSize(16);
        cmd_語別 =new MyButton("語", laymain2, 1f, 6,new myonclick());
        cmd_語別.setTextSize(16);
        cmd_曲調 =new MyButton("調", laymain2, 1f, 7,new myonclick());
        cmd_曲調.setTextSize(16);
        cmd_年月 =new MyButton("年月", laymain2, 0.6f, 8,new myonclick());
        cmd_年月.setTextSize(16);
        cmd_最愛 =new MyButton("最愛", laymain2, 1f, 9,new myonclick());
        cmd_最愛.setTextSize(16);
        // The caption is restored from the stored "歌機" setting, so the publisher filter chosen
        // earlier persists; the caption "歌機" means no publisher filter.
        cmd_歌機 =new MyButton(Dbcfg.getInstance().Get("歌機","歌機",""), laymain2, 1f, 10,new myonclick());
        cmd_歌機.setTextSize(16);
        cmd_功能 =new MyButton("功能", laymain2, 1f, 11,new myonclick());
        cmd_功能.setTextSize(16);
        // Six publisher shortcut buttons; _多歌機顯示 replaces their captions with the stored
        // multi-publisher list and decides which of them are shown.
        cmd_查詢1 =new MyButton("嘉揚",layh3, 1f, 12,new myonclick());
        cmd_查詢1.setTextSize(16);
        cmd_查詢2 =new MyButton("音圓",layh3, 1f, 13,new myonclick());
        cmd_查詢2.setTextSize(16);
        cmd_查詢3 =new MyButton("弘音",layh3, 1f, 14,new myonclick());
        cmd_查詢3.setTextSize(16);
        cmd_查詢4 =new MyButton("金嗓",layh3, 1f, 15,new myonclick());
        cmd_查詢4.setTextSize(16);
        cmd_查詢5 =new MyButton("天韻",layh3, 1f, 16,new myonclick());
        cmd_查詢5.setTextSize(16);
        cmd_查詢6 =new MyButton("瑞影",layh3, 1f, 17,new myonclick());
        cmd_查詢6.setTextSize(16);
Log.d("myok", "xml set ok");

        // The empty argument only resets the four filter captions; cmd_歌機 keeps its stored
        // publisher.
        cmd_reset("");
        String  v1=""+Myapp1.ver;
        // A stored value of "1" gives the label 已開通, "0" gives 試用, and anything else gives 未註冊.
        if( Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1")) {ss2="已開通";}
        else if( Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("0")) {ss2="試用";}
        else{ss2="未註冊";};
        this.setTitle("歌單2 版本"+v1+ss2);
        
// Unless the value is "1", rows with 發行年月 at or after '108-01' (compared as text) are deleted from
// song_v, except for the one publisher named in the statement. The rows are removed from the local
// table, not just hidden.
if( !Dbcfg.getInstance().Get("註冊身份ID","","").trim().equals("1")){
MySQLITE.getInstance().execSQL("delete from song_v where 發行年月>='108-01' "
                               +" and 發行商<>'嘉揚' ");}
// Hidden at start; _多歌機顯示 shows it again only for the registered value "1" and at least one stored
// publisher.
layh3.setVisibility(View.GONE);
			   
	        // The stored flags _VM1 and _VM2 can hide the year-month and voice buttons.
	        if( Dbcfg.getInstance().Get("_VM1","0","").trim().equals("1")) {cmd_年月.setVisibility(View.GONE);}
	        if( Dbcfg.getInstance().Get("_VM2","0","").trim().equals("1")) {cmd_語音.setVisibility(View.GONE);}
		  
            _多歌機顯示();
// 捲軸
            lv.setSelection(4);

            // TextWatcher
            ed_cum_id.addTextChangedListener(new TextWatcher() {   //監聽

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    Log.d("myok", "TextWatcher in");


                    String ss1 = ed_cum_id.getText().toString().trim();
                    if (ss1.length() > 0) {

                        // Input that func.strtoint turns into a positive number is treated as a
                        // song number and matched as a prefix; for example, "123" gives 歌號 LIKE
                        // '123%', ordered by 歌號.
                        if (func.strtoint(ss1) > 0)    //編號 查詢
                        {
                            // cmd_reset("r") appends the active filters, taking the publisher from
                            // the cmd_歌機 caption.
                            flt = " where " + "(歌號 LIKE '" + ss1 + "%') " + cmd_reset("r");
                            sqlcomm = select1 + flt + " order by 歌號 limit " + max_song_limit;
                        } else {    //文字 查詢
                            // The single character "@" lists every song whose 歌號 contains a comma.
                            if (ss1.equals("@")) {
                                //查詢 歌號包含逗點字串
                                flt = " where " + "(歌號 LIKE '%,%') " + cmd_reset("r");
                            } else {
                                String ss_temp;

                                // The text is first normalised by qustr. It is then matched as a
                                // 歌名 prefix in both forms that func.StrToHex and func.newStrToHex
                                // produce, so a title stored in either form is found.
                                ss_temp = qustr(ss1);
                                flt = " where " + "(歌名 LIKE '" + func.StrToHex(ss_temp.getBytes()) + "%' OR 歌名 LIKE '" + func.newStrToHex(ss_temp) + "%') " + cmd_reset("r");
                            }
                            sqlcomm = select1 + flt + order + " limit " +max_song_limit ;
                            JLog.d("myok","search " + func.getLineInfo() + ": sqlcomm" + sqlcomm);
                        }
                        cursorlistview1(sqlcomm);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
			
            // From API 26, the search box carries an autofill hint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             ed_cum_id.setAutofillHints("password");
            }
	flt1="　WHERE 發行商='弘音' ";
	// First list on opening: fixed publisher, 型態 and 語言; LIKE '%%' matches any non-null title or
	// singer. Rows are newest 發行年月 first and capped at max_song_limit_at_start.
	sqlcomm=select1 + " where (歌名 LIKE '%%' OR 演唱者 LIKE '%%')  and 發行商='弘音' and 型態='合' and 語言='台'  ORDER BY 發行年月 DESC,字數  limit "+max_song_limit_at_start;
	
		
          cursorlistview1(sqlcomm);

}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker was started with the launching button's id as its request code, so comparing
        // ids tells which filter the result belongs to.
        if (requestCode == cmd_歌機.getId()) {
            cmd_set(cmd_歌機, "歌機", resultCode, data);
        } else if (requestCode == cmd_曲調.getId()) {
            cmd_set(cmd_曲調, "調", resultCode, data);
        } else if (requestCode == cmd_語別.getId()) {
            cmd_set(cmd_語別, "語", resultCode, data);
        } else if (requestCode == cmd_年月.getId()) {
            cmd_set(cmd_年月, "年月", resultCode, data);
        } else if (requestCode == cmd_字數.getId()) {
            cmd_set(cmd_字數, "字", resultCode, data);
        } else if (requestCode == cmd_語音.getId()) {
            // The voice keyboard's text goes into the search box, and the TextWatcher then runs
            // the search.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                ed_cum_id.setText(bundle.getString("ou_value"));
            }
        }



    }


    /**
     * Turns a picker result into the button caption. "*" and "全部" restore the default label, "多歌機"
     * opens the multi-publisher dialog and leaves the caption alone, and any other value becomes
     * the caption. A cancelled pick also restores the default. For the 歌機 button, the value is
     * also stored through Dbcfg.Set, and the string Set returns is used as the caption. Example:
     * the 語 picker returning "台" makes the caption "台", so the next cmd_reset adds a 語言 condition.
     */
    void cmd_set(Button cmd_temp, String s1, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            Bundle bundle = data.getExtras();
            String  aa = bundle.getString("ou_value");
            if (aa.equals("*")) {
                cmd_temp.setText((s1.equals("歌機")) ? Dbcfg.getInstance().Set("歌機", s1, "") : s1);
            } else if (aa.equals("全部")) {
                cmd_temp.setText((s1.equals("歌機")) ? Dbcfg.getInstance().Set("歌機", s1, "") : s1);
            } else if (aa.equals("多歌機")) {
                _多歌機選擇();
            } else {
                cmd_temp.setText((s1.equals("歌機")) ? Dbcfg.getInstance().Set("歌機", aa, "") : aa);
            }
        } else {
            cmd_temp.setText(s1.equals("歌機") ? Dbcfg.getInstance().Set("歌機", "歌機", "") : s1);
        }

    }

    /**
     * Multi-select dialog for the publishers shown as shortcut buttons. selectedItems holds the
     * checked indexes in the order they were checked.
     */
    public void _多歌機選擇() {

        final CharSequence[] items = {"嘉揚", "音圓", "弘音", "金嗓","天韻","瑞影","音遊","點將","美華","音影","金影"};
        // arraylist to keep the selected items
        final ArrayList selectedItems = new ArrayList();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("請勾選多歌機查詢").setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {

            // indexSelected contains the index of item (of which checkbox checked)
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                if (isChecked) {
                    // If the user checked the item, add it to the selected items
                    selectedItems.add(indexSelected);
                } else if (selectedItems.contains(indexSelected)) {
                    // Else, if the item is already in the array, remove it
                    selectedItems.remove(Integer.valueOf(indexSelected));
                }
            }
        })// Set the action buttons
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Joins the checked names in check order, each followed by "::"; checking
                        // index 2 and then 0 stores items[2]::items[0]::.
                        String ss1 = "";
                        for (int ii = 0; ii < selectedItems.size(); ii++) {
                            ss1 += items[(int) selectedItems.get(ii)].toString() + "::";
                        }
                        // More than six picks only shows a message; the list is still saved, and
                        // _多歌機顯示 uses just the first six.
                        if (selectedItems.size() > 6) {
                            func.message("歌單2::多歌機選擇最多為"+"6"+"個", null);
                        }
                        Dbcfg.getInstance().Set("多歌機", ss1, "");
                        _多歌機顯示();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create().show();
    }

    public void _金嗓選擇() {
        CharSequence[] items = {"全部", "公版", "北部版", "中部版", "南部版"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("請選金嗓的版本");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        Dbcfg.getInstance().Set("金嗓歌機", "金嗓", "");
                        break;
                    case 1:
                        Dbcfg.getInstance().Set("金嗓歌機", "金公", "");
                        break;
                    case 2:
                        Dbcfg.getInstance().Set("金嗓歌機", "金北", "");
                        break;
                    case 3:
                        Dbcfg.getInstance().Set("金嗓歌機", "金中", "");
                        break;
                    case 4:
                        Dbcfg.getInstance().Set("金嗓歌機", "金南", "");
                        break;
                }
                cmd_歌機.setText(Dbcfg.getInstance().Get("金嗓歌機", "金嗓", ""));
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        //用戶取消
                    }
                });
        builder.create().show();
    }

    MyButton  cmd_查詢2,cmd_查詢3,cmd_查詢4,cmd_查詢5,cmd_查詢6;
	LinearLayout layh3;
    /**
     * Rebuilds the shortcut row from the stored "::"-separated list. All six buttons and the row
     * are hidden first, so stale captions never remain visible.
     */
    public  void _多歌機顯示() {
        // The default ends in "::  ", so split gives seven pieces, the last being blank; only the
        // first six are used.
        String ss1 = Dbcfg.getInstance().Get("多歌機","嘉揚::音圓::弘音::金嗓::天韻::瑞影::  ","");
		String [] q1;
		q1=ss1.split("::");
        cmd_查詢1.setVisibility(View.GONE);
        cmd_查詢2.setVisibility(View.GONE);
        cmd_查詢3.setVisibility(View.GONE);
        cmd_查詢4.setVisibility(View.GONE);
        cmd_查詢5.setVisibility(View.GONE);
        cmd_查詢6.setVisibility(View.GONE);
		layh3.setVisibility(View.GONE);
        // The row is shown only when the stored value is "1". This Get uses "0" as its fallback,
        // where onCreate uses an empty string.
        if( Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
            // split on an empty string returns one empty piece, so the empty case has to return
            // before the length checks.
            if(ss1.toString().equals("")){return;}
            if(q1.length >=1){cmd_查詢1.setText(q1[0]); layh3.setVisibility(View.VISIBLE); cmd_查詢1.setVisibility(View.VISIBLE);}
            if(q1.length >=2){cmd_查詢2.setText(q1[1]);cmd_查詢2.setVisibility(View.VISIBLE);}
            if(q1.length >=3){cmd_查詢3.setText(q1[2]);cmd_查詢3.setVisibility(View.VISIBLE);}
			
            if(q1.length >=4){cmd_查詢4.setText(q1[3]);cmd_查詢4.setVisibility(View.VISIBLE);}
            if(q1.length >=5){cmd_查詢5.setText(q1[4]);cmd_查詢5.setVisibility(View.VISIBLE);}
            if(q1.length >=6){cmd_查詢6.setText(q1[5]);cmd_查詢6.setVisibility(View.VISIBLE);}
			
        }
    }


    /**
     * Rewrites variant characters and spellings in the query to the forms used for matching; for
     * example, "甚麼" becomes "什麼" and "妳" becomes "你". Single-character swaps run before the
     * two-character phrase swaps.
     */
    public  String qustr(String qustr) {
        qustr = qustr.replace('凉','涼');
        qustr = qustr.replace('麽','麼');
        qustr = qustr.replace('癡','痴');
        qustr = qustr.replace("妳", "你");
        qustr = qustr.replace("她", "他");
        qustr = qustr.replace("着", "著");
        qustr = qustr.replace("胆", "膽");
        qustr = qustr.replace("歎", "嘆");
        qustr = qustr.replace("嘸", "無");
        qustr = qustr.replace("豔", "艷");
        qustr = qustr.replace("袂", "抹");
        qustr = qustr.replace("温", "溫");
        qustr = qustr.replace("註定", "注定");
        qustr = qustr.replace("飄泊", "漂泊");
        qustr = qustr.replace("瞭解", "了解");
        qustr = qustr.replace("鬥陣", "逗陣");
        qustr = qustr.replace("飄浪", "漂浪");
        qustr = qustr.replace("甚麼", "什麼");
        qustr = qustr.replace("緣分", "緣份");
        qustr = qustr.replace("紀錄", "記錄");
        return qustr;
    }
    /**
     * Last query text, normalised once a search runs; it shares its name with the method above.
     */
    String  qustr;
    /**
     * Last WHERE clause built by any search path.
     */
    String flt;
    /**
     * Search run by a publisher shortcut: s1 is that button's caption and replaces the cmd_歌機
     * publisher in the filters. Title and singer are matched anywhere in the text, not only as a
     * prefix.
     */
    public void cmd_qu(String s1) {
        qustr = ed_cum_id.getText().toString().trim();
        flt1=cmd_reset(s1);
        // Refuses only when the query is empty and no filter is active; a shortcut publisher alone
        // is enough.
        if(flt1.equals("")&&qustr.equals("")){func.message("操作提示::請先輸入條件再按查詢",null);return;}

        qustr = qustr(qustr);
        Log.d("myok", "search "+ func.getLineInfo() + ":" + qustr);

        flt=" where "
            +"(歌名 LIKE '%" + func.StrToHex(qustr.getBytes()) + "%'"
            +" OR 歌名 LIKE '%" + func.newStrToHex(qustr) + "%' "  
            +" OR 演唱者 LIKE '%" + qustr.replace("'", "''") + "%') "+flt1;
        sqlcomm = select1 + flt + order + " limit " +max_song_limit ;
           

       Log.d("myok", "sqlcomm=" + sqlcomm);

        // Filter captions are reset before the query runs, so the current filters apply to this
        // search only, while the publisher stays.
        cmd_reset("");
        // getCurrentFocus can be null, and the keyboard can only be hidden through a focused
        // view's window token.
        if (this.getCurrentFocus() != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        cursorlistview1(sqlcomm);
    }


    /**
     * Returns a run of " and …" conditions meant to follow a WHERE condition, or an empty string
     * when nothing is set. Example: publisher caption X, 字 caption "3" and the other defaults give
     * " and 發行商=" + func.sqlchar("X") + " and 字數=3". 字數 is inserted without quotes.
     */
    public String cmd_reset(String s1) {

        // s1="" 重設按鈕文字, s1="r" 以歌機按鈕為發行商, 其他字串直接當發行商
        String flt = "";
        String aas;
        if (s1.equals("")) {
            cmd_年月.setText("年月");
            cmd_曲調.setText("調");
            cmd_語別.setText("語");
            cmd_字數.setText("字");
            return "";
        } else {
            if(s1.equals("r"))
                {aas=cmd_歌機.getText().toString().trim();}
            else
                {aas=s1.toString().trim();}
            flt=  aas.equals("歌機")?"":" and 發行商="+func.sqlchar(aas); 
            aas=cmd_字數.getText().toString().trim();
            flt= flt+ (aas.equals("字")?"":" and 字數="+aas); 
            aas=cmd_曲調.getText().toString().trim();
            flt= flt+ (aas.equals("調")?"":" and 型態="+func.sqlchar(aas)); 
            aas=cmd_語別.getText().toString().trim();
            flt= flt+ (aas.equals("語")?"":" and 語言="+func.sqlchar(aas)); 
            aas=cmd_年月.getText().toString().trim();
            flt= flt+ (aas.equals("年月")?"":" and 發行年月="+func.sqlchar(aas));
            return flt;
        }
    }



 
/**
 * Runs ss1 and shows the result, or reports the failure and leaves the old list and cursor as they
 * were.
 */
private void cursorlistview1(String ss1) {
        Log.d("myok2", "查詢sqlcomm=" + ss1);
        Cursor oldcurs = curs; // closed once the new list is on screen
	try {
        // On failure, the line info, app version, SQL and the stored "EMAIL帳號" and "手機ID" settings
        // are posted through SomeTask; no result is used.
        curs = MySQLITE.getInstance().rawQuery(ss1, null);
	}
	    catch (Exception e)
	    {
        new SomeTask(Myapp1.getContext(), new OnEventListener<String>()
                {
                    @Override
                    public void onSuccess(String object) {}
                    @Override
                    public void onFailure(Exception e) {}
                    // 單純傳遞資料,回傳值都不會用到
                }).execute("https://feedback.example/song/error_feedback.php",
                                func.getLineInfo() + "::" + Myapp1.ver + "::cursorlistview1()" + "::"+ss1+ "::" + Dbcfg.getInstance().Get("EMAIL帳號","",""  )+"::"+Dbcfg.getInstance().Get("手機ID","",""  ));
	return;
        }


        // The row layout is inflated only to read the view ids that the adapter binds na1, na2 and
        // ch1 to; ch1 and bu1 ids are also passed to Scca.
        View view = LayoutInflater.from(this).inflate(R.layout.b_song_k1, null);

        TextView na1 = (TextView) view.findViewById(R.id.na1);
        TextView na2 = (TextView) view.findViewById(R.id.na2);
        Button bu1 = (Button) view.findViewById(R.id.bu1);        //按鈕
        CheckBox ch1 = (CheckBox)view.findViewById(R.id.ch1);
        int[] col = {na1.getId(), na2.getId(),ch1.getId()};
        String[] cols = {"na1", "na2", "ch1"};
        Log.d("myok", "new Scca");
        adapter = new Scca(this, curs, R.layout.b_song_k1, cols, col, ch1.getId(),bu1.getId());

        Log.d("myok", "set adapter start");
        lv.setAdapter(adapter);
        // The old cursor is closed only after the adapter has switched, so the list never reads a
        // closed cursor.
        if (oldcurs != null) oldcurs.close();
        Log.d("myok", "set adapter end");

        // The listeners are set again on each query and replace the earlier ones. They read the
        // curs field, so they always use the latest cursor.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int x, long id) {
                curs.moveToPosition(x);
                // The row's _id (auto_no) is passed to b_song_v1 as "mID".
                mID = curs.getString(curs.getColumnIndex("_id"));
                Intent intent = new Intent();

                intent.setClass(b_song_k1.this, b_song_v1.class);
                intent.putExtra("mID", mID);
                startActivity(intent);

                return true;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int x, long id) {
                adapter.toggle(view, x);

                return;
            }
        });


        // The count is written on the clear button; a result of 37 rows shows "37筆 清除".
        curs.moveToFirst();
        cmd_筆數.setText(Integer.toString(curs.getCount()) + "筆 " + "清除");
        cmd_筆數.setTextSize(15);
    }

    String mID = "";
    String olddin_id = "";

    String kent1 = "", kent1_na = "";
    String cum_id1 = "";


    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {
        menu.add( 0 , 1 , 1 , "勾選加入最愛" ) ;
        menu.add( 0 , 2 , 1 , "勾選刪除最愛");
        menu.add( 0 , 3 , 1 , "勾選分享資料" ) ;
        menu.add( 0 , 4 , 1 , "全選");
        menu.add( 1 , 5 , 1 , "不選") ;
        menu.add( 1 , 6 , 1 , "查不到歌新增") ;
        menu.add( 1 , 7 , 1 , "地圖");
        menu.add( 1 , 8 , 1 , "用歌詞查歌名");

        return super.onCreateOptionsMenu( menu ) ;
    }
    @Override
    public boolean onOptionsItemSelected ( MenuItem item )  {
        Scca s;
        switch( item.getItemId ( ) )  {
            // Adds each checked song to mysong with the current time, skipping songs already
            // present so none is stored twice. mychanged(1) then updates the adapter.
            case 1 :  {
                s = adapter;
                if (s != null) {
                    String[] ids = s.getchkids();
                    for (int i2 = 0; i2 < ids.length; i2++) {
                        queryCursor = MySQLITE.getInstance().rawQuery("select * from mysong where song_ano=" + ids[i2], null);
                        queryCursor.moveToFirst();
                        if (queryCursor.getCount() == 0) {
                            MySQLITE.getInstance().execSQL("insert into mysong(song_ano,cr_date) values(" + ids[i2] + "," + func.sqlchar(func.datetime()) + ")");
                        }
                        queryCursor.close();
                    }
                    adapter.mychanged(1);
                }
            }
            break;
            // Deletes each checked song from mysong; ids with no row are ignored by the DELETE.
            case 2 : {
                 s = adapter;
                if (s != null) {
                    String[] ids = s.getchkids();
                    for (int i2 = 0; i2 < ids.length; i2++) {
                        MySQLITE.getInstance().execSQL("delete from mysong where song_ano=" + ids[i2]);
                    }
                    adapter.mychanged(0);

                }

            }
            break;
            // Shares at most five checked rows. The text is a header followed by one __rets line
            // per row and is handed to ble3 in the "EMPLOYEE_ID" extra.
            case 3 : {
                 if(adapter!=null) {
                    Intent myIntent = new Intent();
                    String[] ids = adapter.getchkrets();
                    if(ids.length >5){func.message("歌單2分享::分享筆數不能超過5筆",null);return super.onOptionsItemSelected(item);}
                    String ss1="Android 歌單2下載\n"+"https://play.google.com/store/apps/details?id=com.welvimex.mulin.v2.song\n\n";
                    for (int i2 = 0; i2 < ids.length; i2++) {
                        ss1=ss1 + ids[i2]+"\n";
                    }
                    myIntent.putExtra("EMPLOYEE_ID",ss1);
                    myIntent.setClass(this, ble3.class);
                    startActivity(myIntent);
                }
            }
            break ;
            case 4 : {
                 if (adapter != null) {
                     adapter.setchkall();  //全選
                }
            }
            break ;
            case 5 :  {
                 if(adapter!=null) {
                    adapter.setchknoall();  //不選
                }
            }
            break ;
            // Refused only for the trial value "0". It opens b_song_v1 with mID set to "search
            // text::publisher caption::language caption" rather than a row id.
            case 6 :
                if( Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("0")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return super.onOptionsItemSelected(item);
                }

                if( ed_cum_id.getText().toString().equals("")) {
                    func.message("查不到歌新增::未輸入不能操作",null);
                    return super.onOptionsItemSelected(item);
                }
                mID = ed_cum_id.getText().toString()+"::"+cmd_歌機.getText().toString()+"::"
+cmd_語別.getText().toString();
                
                Intent myIntent = new Intent();
                Log.d("myok1", "Intent b_song_v1");
                myIntent.setClass(this, b_song_v1.class);
                myIntent.putExtra("mID",mID);
                startActivity(myIntent);
                break;
            case 7 : {

                        // Appends the trimmed search text to a maps place address and opens it in
                        // a browser.
                        String url = "https://www.google.com.tw/maps/place/" + ed_cum_id.getText().toString().trim();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); //跟瀏覽器溝通
                        startActivity(intent);
             }
            break ;
             case 8 : {
                        // Needs a non-trial state, a network connection and search text, then
                        // opens a lyrics search page for the text.
                        if( Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("0")) {
                            func.message("歌單2::"+unavailableMessage,null);
                            return super.onOptionsItemSelected(item);
                        }
                        if( ! func.isnetok()){
                            func.message("操作提示::沒有網路無法操作",null);
                            return super.onOptionsItemSelected(item);
                        }
                        if( ed_cum_id.getText().toString().equals("")) {
                            func.message("用歌詞查歌名::未輸入不能查詢",null);
                            return super.onOptionsItemSelected(item);
                        }
                        String url = "https://mojim.com/" + ed_cum_id.getText().toString().trim()+".html?t4";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); //跟瀏覽器溝通
                        startActivity(intent);
             }
            break ;
        }
        return super.onOptionsItemSelected( item ) ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Myapp1.init(this);

    }

    //region inner class

    public class onkey implements View.OnKeyListener {

        boolean result = true;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {


                func.showToast("keyCode=" + ed_cum_id.getText().toString().trim());

                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    result = false;
                } else {
                    result = false;
                }
            }

            return result;
        }


    }


    /**
     * One listener class for all buttons; onClick picks the action by comparing the clicked view's
     * id with each button's id.
     */
    public class myonclick implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();

            Intent myIntent =new Intent(b_song_k1.this, l_cum_sel.class);
			 // Clearing the box fires the TextWatcher, which runs no query on empty text, so the
			 // list stays. This is a separate if, and no later branch matches this button.
			 if (cmd_筆數.getId() == v.getId()) {
				ed_cum_id.setText("");
				
			 }
            // Same search as cmd_qu, but the publisher comes from the cmd_歌機 caption.
            if (cmd_查詢.getId() == v.getId()) {
                qustr = ed_cum_id.getText().toString().trim();
                flt1=cmd_reset("r");

                if(flt1.equals("")&&qustr.equals("")){func.message("操作提示::請先輸入條件再按查詢",null);return;}

                qustr = qustr(qustr);

                flt=" where "
                    +"(歌名 LIKE '%" + func.StrToHex(qustr.getBytes()) + "%'"
                    +" OR 歌名 LIKE '%" + func.newStrToHex(qustr) + "%'"  
                    +" OR 演唱者 LIKE '%" + qustr.replace("'", "''") + "%') "+flt1;
                sqlcomm=  select1 + flt + order + " limit "+max_song_limit;
                Log.d("myok", func.getLineInfo() + " sqlcomm=" + sqlcomm);

                cmd_reset("");
                if (getCurrentFocus() != null)
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                cursorlistview1(sqlcomm);
            } else if (cmd_查詢1.getId() == v.getId()) {
                // Each shortcut works only for the registered value "1" and runs cmd_qu with its
                // own caption as the publisher.
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }
                cmd_qu(cmd_查詢1.getText().toString().trim());
            } else if (cmd_查詢2.getId() == v.getId()) {
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                cmd_qu(cmd_查詢2.getText().toString().trim());
            } else if (cmd_查詢3.getId() == v.getId()) {
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                cmd_qu(cmd_查詢3.getText().toString().trim());
            } else if (cmd_查詢4.getId() == v.getId()) {
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                cmd_qu(cmd_查詢4.getText().toString().trim());
            } else if (cmd_查詢5.getId() == v.getId()) {


	            if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                cmd_qu(cmd_查詢5.getText().toString().trim());
            } else if (cmd_查詢6.getId() == v.getId()) {
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1")) {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                cmd_qu(cmd_查詢6.getText().toString().trim());
            }  else if (cmd_功能.getId() == v.getId()) {
                openOptionsMenu () ;
            } else if (cmd_最愛.getId() == v.getId()) {

                // When not registered and 最愛ID is "0", the favourites list is refused once mysong
                // holds more rows than 最愛C (default 30).
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("最愛ID","1","").trim().equals("0"))
                {
                    Cursor favCursor = MySQLITE.getInstance().rawQuery("SELECT SONG_ANO FROM MYSONG", null);
                    favCursor.moveToFirst();
                    if (favCursor.getCount()>func.strtoint(Dbcfg.getInstance().Get("最愛C","30",""))) {
                        func.message("歌單2::"+unavailableMessage,null);
                        return;
                    }
                }

                qustr = ed_cum_id.getText().toString().trim();
                // Lists every favourite except song_ano 0, with the active filters and no row cap.
                flt=" WHERE SONG_ANO IN (SELECT SONG_ANO FROM MYSONG) AND SONG_ANO<>0"+cmd_reset("r");
                sqlcomm =  select1 + flt + order ;
                cursorlistview1(sqlcomm);
            } else if (cmd_語音.getId() == v.getId()) {

                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("語音ID","1","").trim().equals("0"))
                {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                    // Opens a_keyboard; its "ou_value" result fills the search box through
                    // onActivityResult.
                    Intent myIntent1 = new Intent(b_song_k1.this, a_keyboard.class);
                    bundle.putString("in_value", "test");
                    myIntent1.putExtras(bundle);
                    startActivityForResult(myIntent1, v.getId());
            } else if (cmd_年月.getId() == v.getId()) {

                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("年月ID","1","").trim().equals("0"))
                {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                // Each picker gets a title and, in "in_value", the SQL whose ID and NA columns
                // list the choices; the chosen value comes back as "ou_value".
                bundle.putString("title", "請選擇發行年月");
                bundle.putString("in_value", "SELECT DISTINCT 發行年月 AS ID,發行年月 AS NA FROM SONG_V ORDER BY ID desc");
                myIntent.putExtras(bundle);


                startActivityForResult(myIntent, v.getId());

            } else if (cmd_歌機.getId() == v.getId()) {

                // Refusing the 歌機 picker also resets the caption and the stored setting to "歌機",
                // which removes any publisher filter.
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("歌機ID","1","").trim().equals("0"))
                {
                    func.message("歌單2::"+unavailableMessage,null);
                    cmd_歌機.setText("歌機");
                    Dbcfg.getInstance().Set("歌機", "歌機", "");
                    return;
                }

                bundle.putString("title", Dbcfg.getInstance().Get("選擇歌機", "以下歌機非本公司所有，購買請洽各發行公司 請選擇歌機,以上歌號僅供參考", ""));
                bundle.putString("in_value", "SELECT DISTINCT 發行商 AS ID,發行商 AS NA FROM SONG_V ORDER BY ID");
                // Adds the extra choices "全部" and "多歌機" to the list of publishers; cmd_set handles
                // both.
                bundle.putString("in_add", "全部::多歌機");
                myIntent.putExtras(bundle);
                startActivityForResult(myIntent, v.getId());

            } else if (cmd_語別.getId() == v.getId()) {

                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("語別ID","1","").trim().equals("0"))
                {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                bundle.putString("title", "請選擇語言");
                bundle.putString("in_value", "SELECT DISTINCT 語言 AS ID,語言 AS NA FROM SONG_V ORDER BY ID");
                myIntent.putExtras(bundle);


                startActivityForResult(myIntent, v.getId());

            } else if (cmd_曲調.getId() == v.getId()) {
                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("曲調ID","1","").trim().equals("0"))
                {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                bundle.putString("title", "請選擇曲調");
                bundle.putString("in_value", "SELECT DISTINCT 型態 AS ID,型態 AS NA FROM SONG_V ORDER BY ID");
                myIntent.putExtras(bundle);
                startActivityForResult(myIntent, v.getId());

            } else if (cmd_字數.getId() == v.getId()) {

                if( ! Dbcfg.getInstance().Get("註冊身份ID","0","").trim().equals("1") && Dbcfg.getInstance().Get("字數ID","1","").trim().equals("0"))
                {
                    func.message("歌單2::"+unavailableMessage,null);
                    return;
                }

                bundle.putString("title", "請選擇歌名字數");
                bundle.putString("in_value", "SELECT distinct  字數 as id, 字數 as NA FROM song_v ORDER BY id");
                myIntent.putExtras(bundle);
                startActivityForResult(myIntent, v.getId());
            }

        }
    }

//endregion

}
