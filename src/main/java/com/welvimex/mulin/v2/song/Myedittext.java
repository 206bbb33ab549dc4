/*
 * Builds black-text EditText fields with a custom cursor and background, and with text size and
 * height taken from stored settings. All three constructors do the same setup: they set the cursor
 * drawable by reflection, fill in the text and remember it as oldtext, size the text and height
 * from Dbcfg, then apply the id and click listener. The first also hooks a key listener and adds
 * the view to no layout; the second adds it to the given layout; the third does the same and also
 * sets a hint. isupdate later compares the current text with oldtext to tell whether the field
 * changed.
 */
package com.welvimex.mulin.v2.song;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Myedittext extends EditText {
    static final int FP = LinearLayout.LayoutParams.FILL_PARENT;
    static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Holds the text the field started with, or the value given to mysettext; isupdate compares
     * the current text against it.
     */
    public String oldtext = "";

    public Myedittext(String s, float weight, int id, View.OnClickListener mOnClickListener) {
        super(Myapp1.getContext());
        try {
           //修改光標顏色
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.edittext_cursor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            Log.d("myok", "edittext_cursor error");
        }

        // A null s becomes "", so oldtext is never null and isupdate can call equals on it.
        if (s == null) s = "";
        this.setText(s);
        this.oldtext = s;

       this.setTextSize(func.strtoint(Dbcfg.getInstance().Get("輸入字型大小","0","")));
        // The size set on the line above is replaced right away. Any setting of 15 or less, such
        // as the default "0", falls back to 22, so "12" gives 22 and "18" gives 18.
        int stextsize=func.strtoint(Dbcfg.getInstance().Get("輸入字型大小","0","0=預設值=22"));
        if (stextsize<=15) stextsize=22;
        this.setTextSize(stextsize);

        this.setTextColor(Color.BLACK);
        //預設輸入框高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WC, WC);
        lp.setMargins(2, 2, 2, 2);
        lp.weight = weight;


        // Heights under 80 become WRAP_CONTENT: "0" wraps the content, while "100" gives 100
        // pixels.
        int h = func.strtoint(Dbcfg.getInstance().Get("輸入高度大小","0","0=預設值=80"));
        if (h<80) h=LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height=h;
        this.setLayoutParams(lp);

        this.setBackgroundResource(R.drawable.bg_edittext);
        this.setEnabled(true);
        this.setFocusable(true);
        if (id != 0) this.setId(id);
        // The click listener is set only when both a listener and a non-zero id are given.
        if (mOnClickListener != null && id != 0) {
            this.setOnClickListener(mOnClickListener);
        }

        this.setPadding(2, 2, 2, 2);// 设置内边距

        // The context stored in Myapp1 must implement View.OnKeyListener, or this cast throws
        // ClassCastException.
        this.setOnKeyListener((View.OnKeyListener)Myapp1.getContext());

    }

    public  Myedittext(String s, LinearLayout linearlayout, float weight, int id, View.OnClickListener mOnClickListener) {
        super(Myapp1.getContext());

        try {
           //修改光標顏色
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.edittext_cursor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            Log.d("myok", "edittext_cursor error");
        }

        if (s == null) s = "";
        this.setText(s);
        this.oldtext = s;

       this.setTextSize(func.strtoint(Dbcfg.getInstance().Get("輸入字型大小","0","")));
        int stextsize=func.strtoint(Dbcfg.getInstance().Get("輸入字型大小","0","0=預設值=22"));
        if (stextsize<=15) stextsize=22;
        this.setTextSize(stextsize);

        this.setTextColor(Color.BLACK);
        //預設輸入框高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WC, WC);
        lp.setMargins(2, 2, 2, 2);
       lp.weight = weight;

        int h = func.strtoint(Dbcfg.getInstance().Get("輸入高度大小","0","0=預設值=80"));
        if (h<80) h=WC;
        lp.height=h;

        this.setLayoutParams(lp);

        this.setBackgroundResource(R.drawable.bg_edittext);
        this.setEnabled(true);
        this.setFocusable(true);
        if (id != 0) this.setId(id);

        if (mOnClickListener != null && id != 0) {
            this.setOnClickListener(mOnClickListener);
        }

        this.setPadding(2, 2, 2, 2);// 设置内边距

        // Unlike the first constructor, this one adds the view to linearlayout, which must not be
        // null, and sets no key listener.
        linearlayout.addView(this);

    }

    public  Myedittext(String s, LinearLayout linearlayout, float weight, int id, View.OnClickListener mOnClickListener,String hint) {
        super(Myapp1.getContext());

        try {
           //修改光標顏色
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.edittext_cursor);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            Log.d("myok", "edittext_cursor error");
        }

        if (s == null) s = "";
        // The hint shows only while the field is empty.
        this.setHint(hint);
        this.setText(s);
        this.oldtext = s;

       this.setTextSize(func.strtoint(Dbcfg.getInstance().Get("輸入字型大小","0","")));
        int stextsize=func.strtoint(Dbcfg.getInstance().Get("輸入字型大小","0","0=預設值=22"));
        if (stextsize<=15) stextsize=22;
        this.setTextSize(stextsize);

        this.setTextColor(Color.BLACK);
        //預設輸入框高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WC, WC);
        lp.setMargins(2, 2, 2, 2);
       lp.weight = weight;

        int h = func.strtoint(Dbcfg.getInstance().Get("輸入高度大小","0","0=預設值=80"));
        if (h<80) h=LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height=h;

        this.setLayoutParams(lp);

        this.setBackgroundResource(R.drawable.bg_edittext);
        this.setEnabled(true);
        this.setFocusable(true);
        if (id != 0) this.setId(id);

        if (mOnClickListener != null && id != 0) {
            this.setOnClickListener(mOnClickListener);
        }

        this.setPadding(2, 2, 2, 2);// 设置内边距

        linearlayout.addView(this);

    }

    /**
     * Returns "" when the text is unchanged. Otherwise it returns colname, "=", the stored oldtext
     * and a space, so with colname NAME, oldtext "A" and current text "B" the result is "NAME=A ".
     */
    public String isupdate(String colname) {
        String s = "";
           if (!oldtext.toString().equals(this.getText().toString())) {
            s = colname + "=" + this.oldtext + " ";
        }
        return s;
    }

    /**
     * Changes only the value isupdate compares against, not the text shown in the field.
     */
    public void mysettext(String s) {
        this.oldtext = s;
    }
}
