/*
 * Shows a button keyboard for editing the text passed in the "in_value" extra and returns the
 * edited text in "ou_value". Every button shares myonclick, which handles the confirm button
 * itself with RESULT_OK and sends all others to itemClicked by view id. itemClicked maps a caption
 * to an action: delete and cursor moves are injected key events, "清" clears, "回" returns with
 * RESULT_CANCELED, and anything else is appended. The input row and the first two key rows stay
 * fixed; later rows sit inside a scroll view.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class a_keyboard extends Activity {
    Intent intent;
    Bundle bundle;
    Myedittext qued;
    final int layhlen;
    ArrayList<LinearLayout> layhs;
    int colnum;
    String big = "\u3105\u3106\u3107\u3108\u3109\u310a\u310b\u310c\u310d\u310e\u310f\u3110\u3111\u3112\u3113\u3114\u3115\u3116\u3117\u3118\u3119\u3127\u3128\u3129\u311a\u311b\u311c\u311d\u311e\u311f\u3120\u3121\u3122\u3123\u3124\u3125\u3126";
    String[] bigary = big.split("");
    private final String[] items = {"刪", "清", "回", "@", "<", ">", "?", ":", "7", "8", "9", "+", "4", "5", "6", "-", "1", "2", "3", "*", "0", "", "", "/", "A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "", ""};

    public a_keyboard()
    {
        layhlen=12;
        layhs=new ArrayList<LinearLayout>();
        colnum=7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        LinearLayout layv = func.LinearLayoutV();
        ScrollView scrollView = func.ScrollView1();
        LinearLayout layv_scrollView = func.LinearLayoutV();

        layhs.add(func.LinearLayoutH());
        LinearLayout lay1 = layhs.get(layhs.size() - 1);

        // Row 0 holds the input field and the confirm button, whose number 301 is the id onClick
        // checks.
        qued = new Myedittext("", lay1, 4f, 300, null);
        lay1 = layhs.get(layhs.size() - 1);
        myonclick mclick1=new myonclick();
        new MyButton("確定", lay1, 0.3f, 301, mclick1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int btnw;
        // The first 24 items go four per row, rows 1 to 6, numbered 1 to 24. The width is
        // (widthPixels - 21) / 4, so 1080 px gives 1059 / 4 = 264.
        for(int i=0;i<24;i++)
        {
            if(i%4==0) layhs.add(func.LinearLayoutH());
            String a1 = items[i];
            lay1 = layhs.get(layhs.size() - 1);
            myonclick ck=new myonclick();
            Button btna = new MyButton(a1, lay1, 1.0f, i + 1, ck);
            btnw=(dm.widthPixels-21)/4;
            btna.setWidth(btnw);
        }

        // The remaining 28 items go seven per row, numbered 25 to 52. At 1080 px each is 1059 / 7
        // = 151 wide.
        for(int i=0;i<items.length-24;i++)
        {
            if(i%7==0) layhs.add(func.LinearLayoutH());
            String a1 = items[i+24];
            lay1 = layhs.get(layhs.size() - 1);
            myonclick ck=new myonclick();
            Button btna = new MyButton(a1, lay1, 1.0f, i+1+24, ck);
            btnw=(dm.widthPixels-21)/7;
            btna.setWidth(btnw);
        }

        // Numbering starts at 55 here, so these ids stay clear of 1 to 52 and of 301.
        for(int i=0;i<bigary.length;i++)
        {
            if(i%7==0) layhs.add(func.LinearLayoutH());
            String a1 = bigary[i];
            lay1 = layhs.get(layhs.size() - 1);
            myonclick ck=new myonclick();
            Button btna = new MyButton(a1, lay1, 1.0f, i+1+24+30, ck);
            btnw=(dm.widthPixels-21)/7;
            btna.setWidth(btnw);
        }

        setContentView(layv);
        scrollView.addView(layv_scrollView);
        // The first three rows are the input row and the two rows holding 刪, 清, 回, @, <, >, ?, :.
        // They stay fixed above the scroll view.
        for(int i=0;i<3;i++) layv.addView(layhs.get(i));
        layv.addView(scrollView);
        for(int i=3;i<layhs.size();i++) layv_scrollView.addView(layhs.get(i));

        intent=getIntent();
        bundle=intent.getExtras();

        // The activity must be started with extras; without them bundle is null and this line
        // throws.
        qued.setText(bundle.getString("in_value"));
        qued.setTextColor(Color.BLUE);
    }

    public void itemClicked(int id) {
        //get the caption of the button
        String buttonText = ((Button) findViewById(id)).getText().toString();
        if(buttonText.equals("刪"))
            {pkey(KeyEvent.KEYCODE_DEL);return;}
        if(buttonText.equals("<"))
            {pkey(KeyEvent.KEYCODE_DPAD_LEFT);return;}
        if(buttonText.equals(">"))
            {pkey(KeyEvent.KEYCODE_DPAD_RIGHT);return;}
        if(buttonText.equals("清"))
            {qued.setText("");return;}
        if(buttonText.equals("回")) {
            // Returns the trimmed text like confirm does, but with RESULT_CANCELED, so the caller
            // tells the two apart only by result code.
            bundle.putString("ou_value", qued.getText().toString().trim());
            intent.putExtras(bundle);
            setResult(RESULT_CANCELED, intent);
            finish();
            return;
        }

        // All other captions, including digits, letters and the characters from big, are appended
        // to qued.
        qued.append(buttonText);
    }

    public class myonclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(id==301)
            {
                bundle.putString("ou_value",qued.getText().toString().trim());
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                return;
            }
            itemClicked(id);
        }
    }

    /**
     * sendKeyDownUpSync cannot run on the main thread, so the key is sent from a new thread after
     * a 200 ms wait.
     */
    private void pkey(final int keycode) {
        new Thread(new Runnable() {
            public void run() {
                try { Thread.sleep(200);} catch (InterruptedException e) { e.printStackTrace();}
                try {
                    typeIn(keycode);
                    Thread.sleep(200);
                } catch (InterruptedException e) { e.printStackTrace();}
            }
        }).start();
    }

    private void typeIn(int pkey) {
        try{
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(pkey);
        }
        catch(Exception e)
        {
            // An injection failure is only logged, and the text is left unchanged.
            Log.d("myok",e.toString());
        }
    }

}
