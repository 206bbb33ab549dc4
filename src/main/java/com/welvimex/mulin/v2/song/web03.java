/*
 * Main screen activity. onCreate records a login counter in Dbcfg, builds a button row with one
 * exit button, and, only when func.isnetok() holds, adds a WebView that loads a page whose id
 * query carries profile values joined by "::". Links tapped in that page never load in the
 * WebView; each is handed to another app through an Intent. onResume puts the app version and the
 * registration state into the title. onCreate also starts txtfile1 while the versioned "更新歌單"
 * setting is not "OK".
 */
package com.welvimex.mulin.v2.song;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class web03 extends Activity {
    Context mContext;
    Myimageview[] imageViews;
    ImageView imageView;
    int intScreenWidth;
    /**
     * buttons holds one MyButton per label in onCreate; secondaryButtons is not assigned in this
     * class.
     */
    MyButton[] buttons, secondaryButtons;


    String registerStatus;

    private final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final String TAG = "myok";
    private File tempFile;
    int run = 0;
    int _num = 1;
    String regsel;
    int login_lno = 0;

    /**
     * onActivityResult dispatches on these codes; destIntent_ok has no branch there.
     */
    private final int REQUESTCODE_DIN = 1;
    private final int REQUESTCODE_CUM = 2;
    private final int REQUESTCODE_SCAN = 3;
    private final int destIntent_ok = 4;
    private final int REQUESTCODE_拍照1 = 6;
    Dialog myDialog;

    private String WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE;
    private Object REQUEST_EXTERNAL_STORAGE;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Myapp1.init(this);

        // Stores whatever Dbcfg.setadd returns for the key "login_lno".
        login_lno = Dbcfg.getInstance().setadd("login_lno");

        myonclick1 myonclick = new myonclick1();
        // The id holds eight values, each followed by "::": the Dbcfg entries 居住縣市 and 鄉鎮市區,
        // EMAIL帳號 (defaulting to func.getgmail()), 手機號碼1, func.android_id(), Myapp1.ver, 註冊名稱 and
        // 真實性名.
        String url = "https://songlist.example/103/web03.php?id="
                + Dbcfg.getInstance().Get("居住縣市", "", "")
                + "::"
                + Dbcfg.getInstance().Get("鄉鎮市區", "", "")
                + "::"
                + Dbcfg.getInstance().Get("EMAIL帳號", func.getgmail(), "")
                + "::"
                + Dbcfg.getInstance().Get("手機號碼1", "", "")
                + "::"
                + func.android_id()
                + "::"
                + Myapp1.ver
                + "::"
                + Dbcfg.getInstance().Get("註冊名稱", "", "")
                + "::"
                + Dbcfg.getInstance().Get("真實性名", "", "")
                + "::";

        LinearLayout l01 = func.LinearLayoutH();

        LinearLayout lB = func.LinearLayoutH();

        LinearLayout l1 = func.LinearLayoutV();
        LinearLayout lv = func.LinearLayoutV();
        // Without a network no WebView is created, and the scroll view holds an empty lv.
        if (func.isnetok()) {
            WebViewClient myWebViewClient = new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "url=" + url);
                    String gmail = func.getgmail();
                    if (url.contains("https://play.google.com/store/apps/details?id")) {
                        // sParam[1] is the text after the first "id=", including any later query
                        // parameters: "...details?id=com.a.b&hl=x" gives "com.a.b&hl=x".
                        String[] sParam = url.split("id=");
                        try {
                            Log.d(TAG, "sParam[1]=" + sParam[1]);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sParam[1]));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            // Used when no app handles the market: scheme; this start has no catch
                            // of its own.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + sParam[1]));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace(); // no app for this link: the page stays
                        }
                    }
                    return true;
                }
            };
            LinearLayout l01B01 = func.LinearLayoutH();
            WebView webView = new WebView(this);

            webView.setWebViewClient(myWebViewClient);
            webView.loadUrl(url);
            webView.getSettings();

            l01B01.addView(webView);
            lv.addView(l01B01);
        }

        ScrollView s1 = func.ScrollView1();
        // A single label gives buttons a length of one, and j + 1 passes 1, the value myonclick1
        // answers with finish().
        String[] x2 = new String[]{"退出"};
        buttons = new MyButton[x2.length];

        l1.setId(999999);
        ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
        linearLayouts.add(l01);
        for (int j = 0; j < x2.length; j++) {
            buttons[j] = new MyButton(x2[j], linearLayouts.get(0), 99f, j + 1, myonclick);
        }
        // The button row goes on top and the scroll view with the web content below it, and the
        // result becomes the content view.
        l1.addView(linearLayouts.get(0));
        s1.addView(lv);
        l1.addView(s1);
        setContentView(l1);
        // The direct call sets the title during onCreate; the framework calls onResume again
        // afterwards, which sets the same title once more.
        onResume();

        // The fallback "無預設值" never equals "OK", so a missing key also starts txtfile1. This check
        // runs on every onCreate while the key holds anything other than "OK".
        if (!Dbcfg.getInstance().Get("更新歌單" + Myapp1.ver, "", "無預設值").equals("OK")) {
            Intent intent = new Intent();
            intent.putExtra("EMPLOYEE_ID", "TESTSONG");
            intent.setClass(this, txtfile1.class);
            startActivity(intent);
            Log.d(TAG, "Intent 更新歌單" );
        }

        Myapp1.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(web03.this, "landscape 橫", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
            Toast.makeText(web03.this, "portrait 直", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanned text is read and trimmed only into local variables.
        if (requestCode == REQUESTCODE_SCAN) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                result = result.toString().trim();
            }
        } else if (requestCode == REQUESTCODE_DIN) {
            // nothing to receive
        } else if (requestCode == REQUESTCODE_CUM) {
            // Forwards the returned "ou_value" extra as EMPLOYEE_ID on a new Intent.
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String EMPLOYEE_ID = extras.getString("ou_value");
                Intent intent = new Intent();
                intent.putExtra("EMPLOYEE_ID", EMPLOYEE_ID);
                startActivity(intent);
            }
        } else if (requestCode == REQUESTCODE_拍照1) {
            Log.d(TAG, "REQUESTCODE_拍照1=" + REQUESTCODE_拍照1);
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                // On success, a returned URI is logged; a null URI shows a toast instead.
                if (uri != null) {
                    Log.d(TAG, "uri=" + uri);
                } else {
                    func.showToast("無效的檔案路徑 !!" + uri);
                }
            }
        } else {
            // Also reached for destIntent_ok and any other unlisted request code.
            func.showToast("程式接收失敗");

        }
    }

    /**
     * Reports false when there is no active network, and otherwise whether that network is
     * connected.
     */
    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held back key finishes the activity; repeats are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            finish();

        }
        // Every key, back included, is reported as not handled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Myapp1.init(this);
        // The value is trimmed, so " 1 " counts as "1". "1" and "0" get their own labels, and
        // anything else, empty included, falls to the last branch.
        if (Dbcfg.getInstance().Get("註冊身份ID", "", "").trim().equals("1"))
            registerStatus = "已開通";
        else if (Dbcfg.getInstance().Get("註冊身份ID", "", "").trim().equals("0"))
            registerStatus = "試用";
        else
            registerStatus = "未註冊";
        // For example, a version of "2.0" with ID "0" gives "歌單APP 主畫面 版本 2.0 試用".
        String name1 = "歌單APP 主畫面 版本 " + Myapp1.ver + " " + registerStatus;
        setTitle(name1);
    }

    public class myonclick1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            int buttonid = v.getId();
            // Id 1 finishes the activity, ids 2 and 3 do nothing, and any other id shows the id
            // followed by " 建設中".
            switch (buttonid) {

                case 1:
                    finish();
                    break; // break 是不執行下一行
                case 2:
                    break; // break 是不執行下一行
                case 3:
                    break; // break 是不執行下一行


                default:
                    func.showToast(buttonid + " 建設中");
                    break;
            }
        }
    }
}
