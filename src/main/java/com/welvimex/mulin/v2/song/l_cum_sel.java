package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Picker started for a result. Extras: "title" (the window's title), "in_add" ("::"-separated
 * entries shown first, may be empty or absent) and "in_value" (SQL on MySQLITE giving ID and NA,
 * whose NA values follow). A tap returns RESULT_OK with "ou_value" = that entry; back returns
 * RESULT_CANCELED.
 */
public class l_cum_sel extends Activity {
    ArrayList<Item> gridArray = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Myapp1.init(this);
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("title"));

        String in_add = bundle.getString("in_add", "");
        for (String s : in_add.split("::")) {
            if (!s.equals("")) gridArray.add(new Item(s));
        }
        Cursor cursor = MySQLITE.getInstance().rawQuery(bundle.getString("in_value"), null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            gridArray.add(new Item(cursor.getString(cursor.getColumnIndex("NA"))));
            cursor.moveToNext();
        }
        cursor.close();

        LinearLayout layv = func.LinearLayoutV();
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new CustomGridViewAdapter(this, R.layout.grid_item, gridArray));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("ou_value", gridArray.get(position).getTitle());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        layv.addView(gridView);
        setContentView(layv);
    }
}
