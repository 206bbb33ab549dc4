/*
 * Grid adapter that shows the title of each Item in the item_text view of the given row layout. It
 * reuses recycled rows and caches the text view in a holder stored in the row's tag.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Item> {
    /**
     * The caller's list; getView reads each row's title from it by position.
     */
    ArrayList<Item> data = new ArrayList<>();
    Context context;
    int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId,
                                 ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;

        // A new row is inflated with attachToRoot false, so the grid attaches it itself. The text
        // view is looked up once here, and later reuse reads it from the tag.
        if (row == null) {
            // The context passed to the constructor must be an Activity, or this cast fails.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        Item item = data.get(position);
        holder.txtTitle.setText(item.getTitle());
        return row;

    }

    /**
     * Holds the row's text view so recycled rows skip findViewById.
     */
    static class RecordHolder {
        TextView txtTitle;
    }
}
