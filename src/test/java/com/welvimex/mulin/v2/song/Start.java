/*
 * Runs the app as a user would and prints what each screen shows instead of asserting. It launches
 * AppStart without permissions, grants storage and camera, launches again and follows the started
 * intents to main. It then builds the song list through txtfile1, waits for a message dialog, and
 * opens b_song_k1 from main's first button. show prints the visible texts of an activity and of
 * its open dialogs and writes a PNG of the decor view under target/screens; follow skips started
 * intents until one targets the wanted class. The native graphics mode lets the drawing produce
 * real pixels.
 */
package com.welvimex.mulin.v2.song;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would: `mvn -B test -Dtest=Start`. It launches AppStart, grants the
 * storage permission as the user's tap would, follows to main and the first song-list build, opens
 * the song search (查歌), prints each screen's texts and writes PNG screenshots to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends SongTestBase {
    @Test
    public void start() throws Exception {
        // the device that the server stand-in's data file addresses its messages to
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ed00000001");
        // The first launch happens before any permission is granted; the toast it leaves is
        // printed.
        AppStart first = Robolectric.setupActivity(AppStart.class);
        show(first, "appstart");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The second launch, with permissions granted, is expected to start main among its
        // intents.
        AppStart again = Robolectric.setupActivity(AppStart.class);
        main m = (main) follow(again, main.class);

        Intent build = shadowOf(m).getNextStartedActivity();
        txtfile1 t = Robolectric.buildActivity(txtfile1.class, build).setup().get();
        // The build counts as done when the flag for the current version reads OK.
        waitFor(() -> Dbcfg.getInstance().Get("更新歌單" + Myapp1.ver, "", "").equals("OK"));
        idle();
        show(t, "txtfile1");

        // Waits until the dialog with this title has been shown before capturing main.
        waitFor(() -> dialogTitles().contains("歌單2提示訊息 客服"));
        show(m, "main");
        for (String key : new String[]{"latest_version", "更新網址", "費用說明", "zzcm"})
            System.out.println("  server setting " + key + " = " + Dbcfg.getInstance().Get(key, "", ""));

        m.findViewById(1).performClick();
        b_song_k1 k = (b_song_k1) follow(m, b_song_k1.class);
        show(k, "b_song_k1");
    }

    private Activity follow(Activity from, Class<? extends Activity> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Intents without a component are compared as "" so they are skipped instead of
        // dereferenced.
        while (next != null && !to.getName().equals(next.getComponent() == null ? "" : next.getComponent().getClassName()))
            next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(to, next).setup().visible().get();
    }

    private void show(Activity a, String name) throws Exception {
        idle();
        System.out.println("==== " + name + ": " + a.getTitle());
        texts(a.getWindow().getDecorView(), "  ");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("  -- dialog");
                texts(d.getWindow().getDecorView(), "    ");
            }
        }
        View v = a.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, since createBitmap rejects a zero width or
        // height from a view that has not been laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: target/screens/" + name + ".png");
    }

    private static void texts(View v, String indent) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(indent + ((TextView) v).getText().toString().replace("\n", " | "));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
    }
}
