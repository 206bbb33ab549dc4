/*
 * A TextView built in code with black text, a bordered background, margins and a layout weight;
 * its text size and height come from two settings read through Dbcfg. The second constructor also
 * adds the view to the given LinearLayout. Click handling is wired only when both a listener and a
 * nonzero id are given; otherwise the view is disabled and cannot take focus.
 */
package com.welvimex.mulin.v2.song;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Mytextview extends TextView {
	static final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	public String oldtext ="";
	static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Only records the text in oldtext; the text the view displays is unchanged.
	 */
	public void mysettext(String p_text) {
		oldtext =p_text;
	}
	public Mytextview(String p_text,  float p_w, int id, View.OnClickListener op) {
		super(Myapp1.getContext());
		setText(p_text);
		int n = func.strtoint(Dbcfg.getInstance().Get("\u986f\u793a\u5b57\u578b\u5927\u5c0f", "0", "0=\u9810\u8a2d\u503c=22"));
		// Configured sizes of 15 or less fall back to 22, so 0 gives 22 and 30 gives 30.
		if (n>15) this.setTextSize(n);
		else this.setTextSize(22);
		this.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WC, WC);
		lp.setMargins(2,2,2,2);
		lp.weight = p_w;

		n = Integer.valueOf(Dbcfg.getInstance().Get("\u986f\u793a\u9ad8\u5ea6\u5927\u5c0f", "0", "0=\u9810\u8a2d\u503c=80"));
		// Heights under 80 pixels, including the default 0, become WRAP_CONTENT, so only 80 or
		// more fixes the height.
		if (n< 80) n = WC;
		lp.height = n;
		this.setLayoutParams(lp);
		this.setBackgroundResource(R.drawable.bg_edittext);
		this.setPadding(4, 4, 4, 4);
		if (id !=0) this.setId(id);
		// Both are needed: a listener without an id, or an id without a listener, leaves the view
		// disabled.
		if (op != null && id !=0) {
			this.setOnClickListener(op);
			this.setEnabled(true);
			this.setFocusable(true);
		}else {
			this.setEnabled(false);
			this.setFocusable(false);
		}
	}
	public Mytextview(String p_text, LinearLayout Hslout, float p_w, int id, View.OnClickListener op) {
		super(Myapp1.getContext());
			setText(p_text);
			int n = func.strtoint(Dbcfg.getInstance().Get("\u986f\u793a\u5b57\u578b\u5927\u5c0f", "0", "0=\u9810\u8a2d\u503c=22"));
			if (n>15)this.setTextSize(n);
			else this.setTextSize(22);
			this.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WC, WC);
		lp.setMargins(2,2,2,2);
		lp.weight = p_w;

		n = func.strtoint(Dbcfg.getInstance().Get("\u986f\u793a\u9ad8\u5ea6\u5927\u5c0f", "0", "0=\u9810\u8a2d\u503c=80"));
		if (n< 80) n = WC;
		lp.height = n;
		this.setLayoutParams(lp);
		this.setBackgroundResource(R.drawable.bg_edittext);
		this.setPadding(4, 4, 4, 4);
		if (id !=0) this.setId(id);
		if (op != null && id !=0) {
			this.setOnClickListener(op);
			this.setEnabled(true);
			this.setFocusable(true);
		}else {
			this.setEnabled(false);
			this.setFocusable(false);
		}
			Hslout.addView(this);
	}
}
