/*
 * Button whose look comes from Dbcfg settings. Text size, height and padding are read by key on
 * every construction, and reading a key seeds its default. All three constructors follow the same
 * steps. The second and third also add the button to a given LinearLayout, and the third replaces
 * the stored height with explicit width and height. Only a button with both a listener and a
 * nonzero id is clickable; any other button is shown disabled.
 */
package com.welvimex.mulin.v2.song;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MyButton   extends Button {

    /**
     * FP is chosen only when the weight is exactly 99.
     */
    final static int FP = LinearLayout.LayoutParams.FILL_PARENT;

    final static int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Text last set through a constructor or mysettext. Plain setText calls leave it alone, so
     * getoldtext can give back the earlier label.
     */
    public String oldtext="";

    public MyButton(String btext,  float pweight,int pid, View.OnClickListener myclick) {

        // Myapp1 must be initialized before any button is built.
        super(Myapp1.getContext());
        //初始化元件
        setText(btext);
         oldtext=btext;


        // Get inserts "0" the first time. Sizes of 15 or below fall back to 22 sp; for example,
        // stored "18" gives 18 and stored "12" gives 22.
        int stextsize = func.strtoint(Dbcfg.getInstance().Get("按鈕字型大小", "0", "0=預設值=0"));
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
        // The height is in pixels. A value of 10 or below means wrap content, so the seeded "0"
        // gives WRAP_CONTENT and "80" gives 80 px.
        int i = func.strtoint(Dbcfg.getInstance().Get("按鈕高度大小", "0", "預設值=80"));
        if (i > 10) {
            mmParam.height = i;
        } else {
            mmParam.height = WC;
        }
        mmParam.setMargins(1, 1, 1, 1);

        setLayoutParams(mmParam);

        // An id of 0 means no id is set, and the button then also gets no listener below.
        if (pid != 0) {
            setId(pid);
        }
        // A listener without an id, or an id without a listener, both lead to the disabled branch.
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

        // The padding in pixels is applied on all four sides; the seeded default is 1.
        i = func.strtoint(Dbcfg.getInstance().Get("按鈕文字邊距", "1", "預設值=1"));
        setPadding(i, i, i, i);

    }

    /**
     * Same steps as the first constructor, plus adding the button to pad.
     */
    public MyButton(String btext, LinearLayout pad, float pweight,int pid,  View.OnClickListener myclick) {

        super(Myapp1.getContext());
        //初始化元件
        setText(btext);
        oldtext=btext;
        int stextsize = func.strtoint(Dbcfg.getInstance().Get("按鈕字型大小", "0", "0=預設值=0"));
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
        int i = func.strtoint(Dbcfg.getInstance().Get("按鈕高度大小", "0", "預設值=80"));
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

        i = func.strtoint(Dbcfg.getInstance().Get("按鈕文字邊距", "1", "預設值=1"));
        setPadding(i, i, i, i);


        // addView uses the layout params already set on the child, so it must come after
        // setLayoutParams.
        pad.addView(this);

    }
        // for改寬度、高度
    public MyButton(String btext, LinearLayout pad, float pweight,int pid,  View.OnClickListener myclick,int pwidth,int pheight ) {

        // Explicit size variant.
        super(Myapp1.getContext());
        //初始化元件
        setText(btext);
        oldtext=btext;
        int stextsize = func.strtoint(Dbcfg.getInstance().Get("按鈕字型大小", "0", "0=預設值=0"));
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

        // Both sizes are in pixels, and 0 means wrap content. The width override also replaces the
        // fill chosen from weight 99: weight 99 with pwidth 0 ends up as WRAP_CONTENT.
        if (pheight != 0) {
            mmParam.height = pheight;
        } else {
            mmParam.height = WC;
        }
        if (pwidth != 0) {
            mmParam.width = pwidth;
        } else {
            mmParam.width = WC;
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

        int i = func.strtoint(Dbcfg.getInstance().Get("按鈕文字邊距", "1", "預設值=1"));
        setPadding(i, i, i, i);


        pad.addView(this);

    }
    /**
     * Changes the background together with the enabled state, which plain setEnabled does not. A
     * null Boolean throws when it is unboxed.
     */
    public void setenabled(Boolean b){//1 可選 0 灰色

        setEnabled(b);
        if (b) {
            setBackgroundResource(R.drawable.button_click_style);
        } else {
            setBackgroundResource(R.drawable.button_style);
        }
    }//public void setenabled(Boolean b){//1 可選 0 灰色


    /**
     * Sets the label and oldtext together, so getoldtext returns this text.
     */
    public void mysettext(String btext) {

        setText(btext);
        oldtext=btext;


    }
    public String getoldtext(){//原始值

        return (oldtext);

    }

}//public class MyButton
