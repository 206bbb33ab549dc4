/*
 * Builds a Spinner from a list of strings and places it in a LinearLayout, sized and padded from
 * the arguments and a stored setting. The constructor drops later copies of the first entry,
 * copies the rest into list1 for the adapter, selects the first item and records it as oldtext. A
 * listener writes each new selection into the static seltext, which every MySpinner shares, so
 * getseltext returns the last choice made in any of them.
 */
package com.welvimex.mulin.v2.song;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MySpinner extends Spinner {
    static final int d1 = 1;
    static final int WC = LayoutParams.WRAP_CONTENT;
    static final int FP = LayoutParams.FILL_PARENT;
    public String oldtext = "";
    public static String seltext="";
    List<String> list1 = new ArrayList<String>();
    public MySpinner(final List<String> list, LinearLayout linearlayout, float weight, int id, View.OnClickListener mOnClickListener, int w, int h) {
        super(Myapp1.getContext());

        // The list must not be empty, since get(0) throws on an empty list. Only copies of the
        // first item are removed, and they are removed from the caller's list itself:
        // ["A","B","A","C"] becomes ["A","B","C"], while a repeated "B" would stay. The i-- keeps
        // the loop from skipping the element that slides into the removed slot.
        String s0=list.get(0);
        Boolean b1=true;
        for (int i=1;i<list.size();i++) {
            if (list.get(i).equals(s0)) {
                list.remove(i);
                i--;
            }
        }
          for (int i=0;i<list.size();i++) {
              list1.add(list.get(i));
          }
        ArrayAdapter adapter = new ArrayAdapter(Myapp1.getContext(),android.R.layout.simple_spinner_item, list1);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        //将adapter加到Spinner中
        this.setAdapter(adapter);
        //設置第一個為預設選項
        this.setSelection(0);
        oldtext=this.getSelectedItem().toString() ;
        int wh= (weight==99) ? FP:WC;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, WC);
        lp.weight = weight;
        // A value of 0 in h or w means WRAP_CONTENT; any other value is used as the size in
        // pixels.
        lp.height=(h==0) ? WC : h;
        lp.width=(w==0) ? WC : w;
        lp.setMargins(1, 1, 1, 1);

        setLayoutParams(lp);

        if (id != 0) this.setId(id);
        if (mOnClickListener != null && id != 0) {
            this.setOnClickListener(mOnClickListener);
            this.setenabled(b1);
            this.setFocusable(true);
        } else
        {
            this.setenabled(b1);
            this.setFocusable(true);
        }
        //按鈕文字邊距
        int b = func.strtoint(Dbcfg.getInstance().Get("按鈕文字邊距","1","預設值=1"));

        // The same padding b is used on all four sides; it is read from Dbcfg under the button
        // text padding key, with "1" as its default.
        this.setPadding(b, b, b, b);// 设置内边距

        if (linearlayout != null) linearlayout.addView(this);

       this.setOnItemSelectedListener(null);
        this.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int p, long l) {
              MySpinner.seltext=getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void setenabled(Boolean x) {
        this.setEnabled(x);
    }

    /**
     * Sets only oldtext; the spinner's selection stays as it is.
     */
    public void mysettext(String s) {
        this.oldtext = s;
    }

    /**
     * Selects the first entry equal to s; if none matches, the selection is left unchanged.
     */
    public void setsel(String s) {
        for (int i=0;i<list1.size();i++) {
            if (list1.get(i).toString().equals(s)) {
                this.setSelection(i);
                break;
            }
        }
    }

    public String getseltext() {
        return  MySpinner.seltext.toString();
    }
    public String getoldtext() {
        return  this.oldtext;
    }

    private OnItemSelectedListener OnItemSelectedListener(){
        return null;
    }
}
