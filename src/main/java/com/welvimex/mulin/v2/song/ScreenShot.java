/*
 * Captures the current activity's whole window as an ARGB_8888 bitmap and writes it as a PNG into
 * a song folder on external storage, replacing any earlier capture of the same name.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the activity's window into <external storage>/song/xx.png, the file func.share_scr shares.
 */
public class ScreenShot {
    /**
     * The context must be an Activity or the cast fails. The decor view must already be laid out,
     * because a zero width or height makes Bitmap.createBitmap throw.
     */
    public static void shoot(Context context) {
        View view = ((Activity) context).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory(), "song");
        dir.mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(new File(dir, "xx.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
