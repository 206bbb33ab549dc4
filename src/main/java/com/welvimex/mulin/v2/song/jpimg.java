package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.net.MalformedURLException;

/**
 * Shows the asset image named by EMPLOYEE_ID (e.g. "jp/0-0001.jpg") in a Myimageview that can be
 * dragged and pinch-zoomed (movesel > 0).
 */
public class jpimg extends Activity {
    Myimageview iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Myapp1.init(this);
        LinearLayout layv = func.LinearLayoutV();
        try {
            iv = new Myimageview(getIntent().getStringExtra("EMPLOYEE_ID"), layv, 1, 1, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        setContentView(layv);
    }
}
