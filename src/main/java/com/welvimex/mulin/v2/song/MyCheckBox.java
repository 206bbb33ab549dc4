/*
 * CheckBox built the same way as MyButton but from its own settings keys, so check boxes can be
 * sized apart from buttons. Size, height and padding come from Dbcfg, and each read seeds a
 * default. The second and third constructors add the box to a given LinearLayout, and the third
 * takes a fallback height. A box with no listener or no id is disabled and cannot be ticked.
 */
package com.welvimex.mulin.v2.song;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class MyCheckBox extends CheckBox {

    final static int FP = LinearLayout.LayoutParams.FILL_PARENT;

    final static int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Text from a constructor or mysettext; plain setText leaves it alone.
     */
    public String oldtext="";

    public MyCheckBox(String btext, float pweight,int pid, View.OnClickListener myclick) {

        super(Myapp1.getContext());
        //初始化元件
        setText(btext);
         oldtext=btext;


        // Stored sizes above 15 are used as sp; anything else, including the seeded "0", gives 22.
        int stextsize = func.strtoint(Dbcfg.getInstance().Get("點選字型大小", "0", "0=預設值=0"));
        if (stextsize > 15) {
            setTextSize(stextsize);
        } else {
            setTextSize(22);
        }
        setTextColor(Color.BLACK);

        //參數設定
        //高度  取預設 -2
        //寬度  weight=99 時填滿 -1
        int w=(pweight==99f)?FP:WC;
        LinearLayout.LayoutParams mmParam = new LinearLayout.LayoutParams(w, WC);

        mmParam.weight = pweight;
        // A height in pixels is used only when above 10; otherwise the box wraps its content.
        int i = func.strtoint(Dbcfg.getInstance().Get("點選高度大小", "0", "預設值=80"));
        if (i > 10) {
            mmParam.height = i;
        } else {
            mmParam.height = WC;
        }
        mmParam.setMargins(1, 1, 1, 1);

        setLayoutParams(mmParam);

        if (pid != 0) {
            setId(pid);
        }
        // Uses the button drawables for both states. A box without a listener and a nonzero id is
        // disabled, so it cannot be ticked.
        if ((myclick != null)&&(pid != 0)) {
            setOnClickListener(myclick);
            setBackgroundResource(R.drawable.button_click_style);
            setEnabled(true);
            setFocusable(true);
        } else {
            setBackgroundResource(R.drawable.button_style);
            setEnabled(false);
            setFocusable(false);
        }

        // The padding in pixels is applied on all sides, with a seeded default of 1.
        i = func.strtoint(Dbcfg.getInstance().Get("點選文字邊距", "1", "預設值=1"));
        setPadding(i, i, i, i);

    }

    /**
     * Same steps as the first constructor, then adds the box to pad.
     */
    public MyCheckBox(String btext, LinearLayout pad, float pweight, int pid, View.OnClickListener myclick) {

        super(Myapp1.getContext());
        //初始化元件
        setText(btext);
        oldtext=btext;
        int stextsize = func.strtoint(Dbcfg.getInstance().Get("點選字型大小", "0", "0=預設值=0"));
        if (stextsize > 15) {
            setTextSize(stextsize);
        } else {
            setTextSize(22);
        }
        setTextColor(Color.BLACK);

        //參數設定
        //高度  取預設 -2
        //寬度  weight=99 時填滿 -1
        int w=(pweight==99f)?FP:WC;
        LinearLayout.LayoutParams mmParam = new LinearLayout.LayoutParams(w, WC);


        mmParam.weight = pweight;
        int i = func.strtoint(Dbcfg.getInstance().Get("點選高度大小", "0", "預設值=80"));
        if (i > 10) {
            mmParam.height = i;
        } else {
            mmParam.height = WC;
        }
        mmParam.setMargins(1, 1, 1, 1);

        setLayoutParams(mmParam);

        if (pid != 0) {
            setId(pid);
        }
        if ((myclick != null)&&(pid != 0)) {
            setOnClickListener(myclick);
            setBackgroundResource(R.drawable.button_click_style);
            setEnabled(true);
            setFocusable(true);
        } else {
            setBackgroundResource(R.drawable.button_style);
            setEnabled(false);
            setFocusable(false);
        }

        i = func.strtoint(Dbcfg.getInstance().Get("點選文字邊距", "1", "預設值=1"));
        setPadding(i, i, i, i);


        // Called last so pad takes the layout params set above.
        pad.addView(this);

    }
    // for改高度
    public MyCheckBox(String btext, LinearLayout pad, float pweight,int pid,  View.OnClickListener myclick,int pheight ) {

        // Fallback height variant.
        super(Myapp1.getContext());
        //初始化元件
        setText(btext);
        oldtext=btext;
        int stextsize = func.strtoint(Dbcfg.getInstance().Get("點選字型大小", "0", "0=預設值=0"));
        if (stextsize > 15) {
            setTextSize(stextsize);
        } else {
            setTextSize(22);
        }
        setTextColor(Color.BLACK);

        //參數設定
        //高度  取預設 -2
        //寬度  weight=99 時填滿 -1
        int w=(pweight==99f)?FP:WC;
        LinearLayout.LayoutParams mmParam = new LinearLayout.LayoutParams(w, WC);

        mmParam.weight = pweight;

        // The stored height wins when it is above 10. Otherwise pheight is used as given, so
        // stored "0" with pheight 60 gives 60 px. The width still follows the weight-99 rule.
        int i = func.strtoint(Dbcfg.getInstance().Get("點選高度大小", "0", "預設值=80"));
        if (i > 10) {
            mmParam.height = i;
        } else {
            mmParam.height = pheight;
        }

        mmParam.setMargins(1, 1, 1, 1);
        setLayoutParams(mmParam);

        if (pid != 0) {
            setId(pid);
        }
        if ((myclick != null)&&(pid != 0)) {
            setOnClickListener(myclick);
            setBackgroundResource(R.drawable.button_click_style);
            setEnabled(true);
            setFocusable(true);
        } else {
            setBackgroundResource(R.drawable.button_style);
            setEnabled(false);
            setFocusable(false);
        }

        i = func.strtoint(Dbcfg.getInstance().Get("點選文字邊距", "1", "預設值=1"));
        setPadding(i, i, i, i);


        // Added after setLayoutParams so the parent uses these params.
        pad.addView(this);

    }
    /**
     * Keeps oldtext matching the shown label.
     */
    public void mysettext(String btext) {

        setText(btext);
        oldtext=btext;


    }
    public String getoldtext(){//原始值

        return (oldtext);

    }

}//public class MyCheckBox
