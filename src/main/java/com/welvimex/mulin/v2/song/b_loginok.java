/*
 * Builds a registration form from a label spec string, fills each field from Dbcfg, and on 正確
 * saves every field back to Dbcfg and posts the values, joined with "::", to a server through
 * SomeTask. Each spec row gets a label button with id 299+i and an edit field with id 399+i, and
 * clicks and picker results are routed by those ids. The 居住縣市 and 鄉鎮市區 buttons open l_cum_sel with
 * a query, and onActivityResult writes the pick into the matching field. When a 安全口令 is stored,
 * the password and passcode fields are shown only after the user types that passcode.
 */
package com.welvimex.mulin.v2.song;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class b_loginok extends Activity {
    MyButton but_2,but_4;
    Myedittext qued;
    // Holds one horizontal row per spec entry plus the 離開/正確 row, which is always the last
    // element.
    ArrayList<LinearLayout> layhs = new ArrayList<LinearLayout>();
    // The index in eds matches the spec row index, so eds.get(1) is 密碼 and eds.get(7) is 安全口令.
    ArrayList<Myedittext> eds = new ArrayList<Myedittext>();
    ArrayList<MySpinner> sps=new ArrayList<MySpinner>();
    ArrayList<MyButton> bus=new ArrayList<MyButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Myapp1.init(this);


        LinearLayout lay_all,lay_2;
        lay_all = func.LinearLayoutV();
        ScrollView sv=func.ScrollView1();
        lay_2 = func.LinearLayoutV();

        Log.d("myok","loginok");
        List<String> ls = new ArrayList<>();

        // Spinner choices: the value Dbcfg returns for 註冊身份 comes first, ahead of the fixed plans.
        ls.add(Dbcfg.getInstance().Get("註冊身份","1000元五年會員",""));
        ls.add("1600元永久會員");
        ls.add("1000元五年會員");
        ls.add("499元一年會員");
        ls.add("5000元一年商家會員");
        ls.add("歌單志工1");
        ls.add("試用會員");

        // The passcode is asked for only when one is stored. The dialog answer arrives after
        // onCreate has filled eds, so indexes 1 and 7 exist by then. A match reveals 密碼 and 安全口令,
        // while 不要修改, 取消 or a wrong entry closes the screen.
        if (!Dbcfg.getInstance().Get("安全口令","","").equals("")){
        new msg(Myapp1.mContext, "歌單2::請輸入安全口令::確定::不要修改::取消", "", "T", new On_msg<String>() {
            @Override
            public void onSuccess(String object, String von) {
            }
            @Override
            public void onSuccess(String object) {
                Log.d("myok","object entered");
                if (object.toString().equals("不要修改")){
                    finish();
                }else if (object.toString().equals("取消")){
                    finish();
                }else{
                if (Dbcfg.getInstance().Get("安全口令","","").equals(object.toString())){
                    eds.get(1).setVisibility(LinearLayout.VISIBLE);
                    eds.get(7).setVisibility(LinearLayout.VISIBLE);
                } else {
                    finish();
                }
                }
            }
        });
        }
        myonclick myonclick = new myonclick();

        // Each @@ entry splits on :: into a label, two further arguments for Dbcfg.Get, and a
        // hint. A hint of readonly locks the field; any other non-blank hint becomes placeholder
        // text.
        String str0="帳號:: ::預設值=::readonly"
                + "@@密碼:: ::預設值=:: readonly"
                + "@@權限身份:: ::預設值=::readonly"
                + "@@註冊名稱:: ::預設值=::最好是真實性名"
                + "@@手機號碼:: ::預設值=::最好填10碼"
                + "@@居住縣市:: ::預設值=::點居住縣市可選擇"
                + "@@鄉鎮市區:: ::預設值=::點鄉鎮市區可選擇"
                + "@@安全口令:: ::預設值=::有設修改時要輸入 ";

         String [] c = str0.split("@@");
        for (int i=0;i<c.length;i++)
        {
            String [] d = c[i].split("::");
            Log.d("myok","c0="+d[0]);
            Log.d("myok","c1="+d[1]);
            Log.d("myok","c2="+d[2]);
            layhs.add(func.LinearLayoutH());
            // Ids follow the row index. Row 5 (居住縣市) gets button 304 and field 404, and row 6
            // (鄉鎮市區) gets button 305 and field 405; the click handler and onActivityResult rely on
            // these ids.
            bus.add(new MyButton(d[0], layhs.get(i), 0.3f,299+i, myonclick));
            Log.d("myok","MyButton ok");
            if (d[0].equals("註冊身份3")){
                sps.add(new MySpinner(ls,layhs.get(i),1.0f,0,null,0,0));
            }else{
                    // Field text is read from Dbcfg under the row label, the same key the submit
                    // step writes.
                    eds.add(new Myedittext(Dbcfg.getInstance().Get(d[0],d[1],d[2]),layhs.get(i),4f,399+i,null));
                    // The 密碼 entry has a space before readonly, so the trim is what makes it
                    // match.
                    if (d[3].trim().equals("readonly")){
                        eds.get(i).setEnabled(false);
                        eds.get(i).setTextColor(0xFF008080);
                    }else{
                        if(!d[3].trim().equals("")) {
                            eds.get(i).setHint(d[3]);
                            Log.d("myok",d[3].toString());
                        }
                    }
            }
            Log.d("myok","Myedittext ok");
        }

        // This last row stays outside the scroll view, so 離開 (id 3) and 正確 (id 4) remain visible.
        layhs.add(func.LinearLayoutH());
        new MyButton("離開", layhs.get(layhs.size() - 1), 1,3, myonclick);
        new MyButton("正確", layhs.get(layhs.size() - 1), 1, 4, myonclick);

        setContentView(lay_all);
        lay_all.addView(sv);
        sv.addView(lay_2);
        for (int i = 0; i < layhs.size()-1; i++)
            lay_2.addView(layhs.get(i));
        lay_all.addView(layhs.get(layhs.size()-1));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Disables buttons 299 to 303, the first five labels; 304, 305 and 306 stay clickable.
        for (int i = 299; i < 299+5; i++) {
            ((MyButton) findViewById(i)).setenabled(false);
        }
        // Password and passcode start hidden, and only the passcode check above shows them.
        eds.get(1).setVisibility(LinearLayout.INVISIBLE);
        eds.get(7).setVisibility(LinearLayout.INVISIBLE);
    }

    public class myonclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The picker intent is built for every click but is sent only by the 304, 305 and 307
            // branches.
            Intent in = new Intent(b_loginok.this, l_cum_sel.class);
            Bundle bundle = new Bundle();

            switch (v.getId()) {
                case 3:
                    finish();
                    return;
                case 4:
                    String v1="";
                    int j=0;
                    // Pairs button i with field i. Each label becomes a Dbcfg key holding that
                    // field's text, and the trimmed text is appended with a :: separator. With
                    // eight rows the payload is eight values, then android_id, the app version and
                    // a yyyy-MM-dd HH:mm:ss timestamp, eleven fields in all.
                    for (int i=0;i<bus.size();i++){
                        String str = bus.get(i).getText().toString();
                        String str1 = eds.get(j).getText().toString();
                        Dbcfg.getInstance().Set(str,str1,"");
                        j=j+1;
                        v1 =v1 + str1.trim() + "::";
                    }
                    v1 = v1 + func.android_id() + "::";
                    v1 = v1 + Myapp1.ver + "::";

                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    v1 = v1 + simpleDateFormat.format(date);

                    // The task gets the application context and the activity finishes right after,
                    // so the reply is shown through func.message rather than on this screen.
                    new SomeTask(getApplicationContext(), new OnEventListener<String>() {
                        String c_狀態 = "註冊" ;
                        @Override
                        public void onSuccess(String object) {
                            // The first character of the reply is stored as 註冊身份ID, and the text
                            // from index 2 on is shown. An empty reply (null) counts as a failure.
                            if (object == null) {
                                onFailure(null);
                                return;
                            }
                            String ss=object.toString().substring(0,1);
                            Dbcfg.getInstance().Set("註冊身份ID",ss,"");
                            func.message("歌單APP"+c_狀態+"::"+object.toString().substring(2),null);
                        }
                        @Override
                        public void onFailure(Exception e) {
                            func.message("歌單APP"+c_狀態+"::註冊失敗",null);
                        }
                    }).execute(new String[]{"https://app.example/song/userreg_ed93.php", v1});
                    JLog.d("userreg_ed93.php","sent");
                    finish();
                    return;
                case 304:
                    bundle.putString("in_add", "");
                    bundle.putString("title", "請選擇縣市");
                    bundle.putString("in_value", "SELECT DISTINCT 縣市 AS ID,縣市 AS NA FROM ADDR ORDER BY ID");
                    in.putExtras(bundle);
                    startActivityForResult(in, v.getId());
                    return;
                case 305:
                    bundle.putString("in_add", "");
                    bundle.putString("title", "請先選縣市再選鄉鎮市區");
                    // The district list is filtered by the county already in field 404, quoted
                    // through func.sqlchar.
                    bundle.putString("in_value", "SELECT DISTINCT 鄉鎮市區 AS ID,鄉鎮市區 AS NA FROM ADDR WHERE 縣市=" + func.sqlchar(((Myedittext) findViewById(404)).getText().toString().trim()) + " ORDER BY ID");
                    in.putExtras(bundle);
                    startActivityForResult(in, v.getId());
                    return;
                case 307:
                    bundle.putString("in_add", "1500元永久會員::900元五年會員::388元一年會員::500元一年商家會員::歌單志工1::試用會員");
                    bundle.putString("title", "請選擇註冊身份");
                    // WHERE 1=2 matches no rows; the plan names travel in in_add instead.
                    bundle.putString("in_value", "SELECT DISTINCT 鄉鎮市區 AS ID,鄉鎮市區 AS NA FROM ADDR WHERE 1=2 ORDER BY ID");
                    in.putExtras(bundle);
                    startActivityForResult(in, v.getId());
                    return;

                default:
                    // Other ids, such as 306 for 安全口令, only show a toast.
                    func.showToast( v.getId()+" 建設中");
                    return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the button ids that started the picker. An empty ou_value leaves the
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String res = extras.getString("ou_value");
            if (!res.equals("")) {
                if (requestCode == 304) {
                    ((Myedittext) findViewById(404)).setText(res);
                } else if (requestCode ==305) {
                    ((Myedittext) findViewById(405)).setText(res);
                } else if (requestCode ==307) {
                    sps.get(0).setsel(res);
                }
            }

        }
    }

    void handleSelectionChange(Object object) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume as well as in onCreate, and the title shows the app version.
        Myapp1.init(this);
        setTitle("歌單APP 註冊" + " 版本 " + Myapp1.ver);
    }
}
