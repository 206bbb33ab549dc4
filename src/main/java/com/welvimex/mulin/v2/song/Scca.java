/*
 * A list adapter that binds each row of a Cursor to an inflated layout, copying the columns named
 * in keyString into the views whose ids are in idValue. It keeps a selection flag per row in
 * isSelected and a per-row marker in myList, both indexed by cursor position and sized by init
 * from the cursor's count. A row's checkbox flips its flag, its button opens b_song_v1 for the
 * row's _id, and getView colors each row by its marker and flag. The getters walk the flags,
 * moving the cursor to each selected row, and return its ids or formatted __rets text.
 */
package com.welvimex.mulin.v2.song;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scca extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private int mCount ;
	private boolean[] isSelected ;
	private Cursor cursor = null;
	private int resource = 0;
	/**
	 * keyString[i] names the column shown in the view with id idValue[i]; getView walks idValue,
	 * so keyString needs at least as many entries.
	 */
	private String[] keyString = null;
	private int[] idValue = null;
	private int checkboxID = 0; 
	private int buid = 0;
	private String itemString = null;
	private int[] myList ;
	
	public Scca(Context p_Context, Cursor p_cursor, int p_resource, String[] p_keyString, int[] p_idValue, int p_checkboxID, int p_buid) {
		context = p_Context;
		cursor = p_cursor;
		resource = p_resource;
		keyString = new String[p_keyString.length];
		idValue = new int[p_idValue.length];
		JLog.d("myok", "Scca(): from.length="+String.valueOf(p_keyString.length)+" to.length="+String.valueOf(p_idValue.length));
		// Copies the arrays, so later changes to the caller's arrays do not reach the adapter.
		System.arraycopy(p_keyString, 0, keyString, 0, p_keyString.length);
		System.arraycopy(p_idValue, 0, idValue, 0, p_idValue.length);	
		checkboxID = p_checkboxID; 
		buid = p_buid;
		inflater = LayoutInflater.from(context);
		init();
	}
	
	/**
	 * Must run again if the cursor's rows change, because the count and both arrays are fixed
	 * here.
	 */
	public void init() {
		cursor.moveToFirst();
		mCount = cursor.getCount();
		isSelected = new boolean[getCount()];
		Arrays.fill(isSelected, false);
		myList = new int[getCount()];
		cursor.moveToFirst();
		int m =0;
		while (!cursor.isAfterLast()) {
			// Column 1, read as an int, becomes the row's marker; a value of 1 selects the
			// highlight colors in getView.
			myList[m] = cursor.getInt(1);
			cursor.moveToNext();
			m++;
		}
		JLog.e("myok", "b_song_k1 init(): count="+String.valueOf(getCount()));
	}
	public void setchkall() {
		Arrays.fill(isSelected, true); 
		notifyDataSetChanged();
	}
	/**
	 * Acts on list_v, which is assigned only when a row's checkbox is clicked, and on list_pos,
	 * the position last passed to getView.
	 */
	public void setcheck( Boolean p) {
		CheckBox chbox = (CheckBox) list_v;
		isSelected[list_pos] = p;
		chbox.setChecked(isSelected[list_pos]);
		notifyDataSetChanged();
	}
	/**
	 * Sets the marker of every selected row to n, so n=1 gives them the highlight colors on
	 * redraw; unselected rows keep their marker.
	 */
	public void mychanged(int n) {
		for (int i1=0;i1<isSelected.length;i1++) {
			if (isSelected[i1]) myList[i1] = n;
		}
		notifyDataSetChanged();
	}

	public void setchknoall() {
		Arrays.fill(isSelected, false);
		notifyDataSetChanged();
	}
	/**
	 * v must be a row returned by getView, whose tag holds the ViewHolder.
	 */
	public void toggle(View v, int p_position) {
		ViewHolder h = (ViewHolder) v.getTag();
		h.cb.toggle();
		isSelected[p_position] = h.cb.isChecked();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns column 0 of each selected row as a long, in row order; the array is empty when
	 * nothing is selected.
	 */
	public long[] getCheckedItemIDs() {
		List<Long> list = new ArrayList<Long>();
		for (int i=0; i<isSelected.length; i++) {
			if (isSelected[i]) {
				cursor.moveToPosition(i);
				list.add(cursor.getLong(0));
			}
		}
		long[] ids = new long[list.size()];
		for (int j=0; j<list.size(); j++) {
			ids[j] = list.get(j);
		}
		return ids;
	}
	String _rets;
	public String[] getchkrets() {
		List<String> list = new ArrayList<String>();
		for (int i=0; i<isSelected.length; i++) {
			if (isSelected[i]) {
				cursor.moveToPosition(i);
				// __rets must split on "::" into at least four parts, and the third part is hex
				// text decoded by func.hexToStr, so "a::b::<hex>::d" becomes "a b <decoded> d".
				_rets = cursor.getString(cursor.getColumnIndex("__rets"));
				String[] ss1 = _rets.split("::");
				list.add(ss1[0] + " " + ss1[1] + " " + func.hexToStr(ss1[2]) +" " + ss1[3]);
			}
		}
		String[] ids = new String[list.size()];
		for (int j=0; j<list.size(); j++) {
			ids[j] = list.get(j);
		}
		return ids;
	}
	public String[] getchkids() {
		List<String> list = new ArrayList<String>();
		for (int i=0; i<isSelected.length; i++) {
			if (isSelected[i]) {
				cursor.moveToPosition(i);
				list.add(cursor.getString(cursor.getColumnIndex("__ids")));
			}
		}
		String[] ids = new String[list.size()];
		for (int j=0; j<list.size(); j++) {
			ids[j] = list.get(j);
		}
		return ids;
	}
	
	public int getCount() {
		return mCount;
	}

	/**
	 * The item is just its position; row data is read from the cursor instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return cursor.getLong(cursor.getColumnIndex("_id"));
	}

	 /**
	  * Shared with setcheck: list_pos is the last position rendered and list_v the last checkbox
	  * clicked.
	  */
	 int list_pos;
	 View list_v;
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cursor is shared with the getters and the button listeners, so it is moved to
		// position before any column is read.
		cursor.moveToPosition(position);
		JLog.d("myok", "position=" + position);
		int m = myList[position];
		// A new holder is made on every call, even when convertView is reused, and stored as the
		// row's tag at the end.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
		}
		for (int i=0; i<idValue.length; i++) {
			View v = convertView.findViewById(idValue[i]);
			// Every mapped column must be non-null, since its value is trimmed.
			itemString = cursor.getString(cursor.getColumnIndex(keyString[i])).trim();
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				if (0 == i) {
					JLog.d("myok", "tv1="+itemString.toString());
					// The first mapped column may hold "label=>hex". The part after => is decoded
					// by func.hexToStr and shown after the label, so "12=>hex" shows "12 "
					// followed by the decoded text.
					String[] ss = itemString.split("=>");
					JLog.d("myok", "ss[1]=" + (ss.length > 1 ? ss[1] : ""));
					if (ss.length>1) {
						try {
							tv.setText(ss[0] + " " + func.hexToStr(ss[1]));
						} catch (Exception e) {
							JLog.e("myok", "Scca:" + e.getMessage());
							e.printStackTrace();
							tv.setText(ss[0] + " " + "Error!"+itemString+"!");
							// On a decoding failure, a report is sent to the feedback address with
							// the caller location, app version, position, raw value and two
							// settings read through Dbcfg; both callbacks ignore the outcome.
							SomeTask sometask = new SomeTask(Myapp1.getContext(), new OnEventListener<String>() {
								@Override
								public void onFailure(Exception e) {
								}

								@Override
								public void onSuccess(String object) {
								}
							});
							String u1 = "https://songlist.example/song/error_feedback.php";
							String u2 = func.getLineInfo() + "::" + Myapp1.ver + "::" + String.valueOf(position)
									+ "::" + itemString + "::" + Dbcfg.getInstance().Get("EMAIL\u5e33\u865f", "", "") +"::"+ Dbcfg.getInstance().Get("\u624b\u6a5fID", "", "");
							sometask.execute(u1,u2);
						}
					} else {
						tv.setText(ss[0]);
					}
				}else {
					tv.setText(itemString.toString());
				}
				JLog.d("myok", "tv="+itemString);
			} else if (v instanceof EditText) {
				EditText ed = (EditText) v;
				ed.setText(itemString);
			} else if (!(v instanceof Button) && v instanceof CheckBox) {
				JLog.d("myok", "CheckBox clcik");
			}
		}
		list_pos = position;
		holder.cb = (CheckBox) convertView.findViewById(checkboxID);
		holder.bu = (Button) convertView.findViewById(buid);
		
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_v = v;
				CheckBox chbox = (CheckBox) v;
				// position is captured per row, so the click flips that row's own flag, and
				// notifyDataSetChanged makes getView redraw its color.
				isSelected[position] = !isSelected[position];
				chbox.setChecked(isSelected[position]);
				notifyDataSetChanged();
			}
		});
		holder.bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the shared cursor back to this row before reading _id, since other rows
				// may have moved it after getView ran.
				cursor.moveToPosition(position);
				String id1 = cursor.getString(cursor.getColumnIndex("_id"));
				Intent intent = new Intent();
				intent.setClass(Myapp1.getContext(), b_song_v1.class);
				intent.putExtra("mID", id1);
				context.startActivity(intent);
			}
		});
		convertView.setTag(holder);
		convertView.setBackgroundColor(Color.WHITE);
		// Checked in order: marker 1 and not selected, marker 1 and selected, then selected only;
		// any other row stays white.
		if (m==1 && isSelected[position] !=true) convertView.setBackgroundColor(0xFF00FFA0);
		else if (m==1 && isSelected[position] ==true) convertView.setBackgroundColor(0xFF00FFC0);
		else if (isSelected[position] ==true) convertView.setBackgroundColor(0xFFF0FF00);
		// Set after the colors so a recycled view shows this row's flag, not the previous row's.
		holder.cb.setChecked(isSelected[position]);
		return convertView;
	}

	/**
	 * Holds the row's checkbox and button, found by checkboxID and buid, so toggle can reach them
	 * through the row's tag.
	 */
	public class ViewHolder {
		public CheckBox cb = null;
		public Button bu = null;
	}


}
