/*
 * Robolectric tests for three screens: web03's profile page, MainActivity's camera-then-share
 * flow, and main's update and exit dialogs. Each test stores Dbcfg settings before setupActivity,
 * because the activities read them while starting. Starts are checked by taking the recorded
 * intents in order. The helpers shared, dialogText, dialog, idle and waitFor come from
 * SongTestBase.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** web03, MainActivity (photo share) and main's exit / update dialogs. */
public class WebPhotoExitTest extends SongTestBase {
    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when no
     * view in the tree is one.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    @Test
    public void web03ShowsProfilePageTitleAndBuildsSongsOnFirstRun() {
        // These stored values appear in the expected URL joined by "::", with 臺北市 first, then
        // version 215, then 小明.
        Dbcfg.getInstance().Set("居住縣市", "臺北市", "");
        Dbcfg.getInstance().Set("註冊名稱", "小明", "");
        Dbcfg.getInstance().Set("註冊身份ID", "0", "");
        web03 w = Robolectric.setupActivity(web03.class);
        WebView page = webView(w.getWindow().getDecorView());
        assertEquals("https://songlist.example/103/web03.php?id=臺北市::::::::0a1b2c3d4e5f6071::215::小明::::",
                shadowOf(page).getLastLoadedUrl());
        shadowOf(app).checkActivities(true); // a link that no app opens leaves the page as it is
        // With checkActivities on, a start that no activity resolves fails, so a true return means
        // the client still claimed the link instead of letting the page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "songlist-noapp:open"));
        assertEquals("歌單APP 主畫面 版本 215 試用", w.getTitle().toString());
        // On a first run web03 starts txtfile1 to build the song list.
        Intent build = shadowOf(w).getNextStartedActivity();
        assertEquals(txtfile1.class.getName(), build.getComponent().getClassName());
        assertEquals("TESTSONG", build.getStringExtra("EMPLOYEE_ID"));
        w.findViewById(1).performClick();
        assertTrue(w.isFinishing());

        // Once 更新歌單215 holds OK, a fresh web03 starts nothing, so the build runs only while that
        // flag is unset.
        Dbcfg.getInstance().Set("更新歌單215", "OK", "");
        assertNull(shadowOf(Robolectric.setupActivity(web03.class)).getNextStartedActivity());
    }

    @Test
    public void mainActivitySharesTheCameraPicture() {
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult camera = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A cancelled capture starts the camera again instead of sharing.
        shadowOf(m).receiveResult(camera.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("cancelled: nothing shared", MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(m).getNextStartedActivity().getAction());
        shadowOf(m).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent send = shared(m);
        assertEquals("image/png", send.getType());
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mainUpdateOpensStoreOtherOpensSetExitAsks() {
        // The stored 999 is above the app's version 215, so starting main shows the 發現! dialog.
        Dbcfg.getInstance().Set("latest_version", "999", ""); // as stored from the server at an earlier start
        main m = Robolectric.setupActivity(main.class);
        AlertDialog update = null;
        // Other dialogs may be showing, so the update dialog is picked out by its title.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "發現!".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                update = (AlertDialog) d;
        assertEquals("發現!::最新版本999已推出!\n是否要更新呢?", dialogText(update));
        while (shadowOf(m).getNextStartedActivity() != null) ;
        // 更新網址 comes with this start's server settings
        waitFor(() -> Dbcfg.getInstance().Get("更新網址", "", "").equals("com.welvimex.mulin.v2.song"));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.welvimex.mulin.v2.song", shadowOf(m).getNextStartedActivity().getDataString());

        m.findViewById(3).performClick();
        assertEquals(set.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // The back key and view 4 open the same exit question; only its positive button finishes
        // the activity.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("歌單2::你要離開嗎?", dialogText(dialog()));
        m.findViewById(4).performClick();
        AlertDialog exit = dialog();
        assertEquals("歌單2::你要離開嗎?", dialogText(exit));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
    }
}
