package com.welvimex.mulin.v2.song;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up for the Robolectric tests: a phone with an ANDROID_ID and mounted external storage,
 * fresh databases for each test, and helpers that run the main looper while a background task
 * finishes. The server stand-in (stubs/) runs for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SongTestBase {
    protected Application app;

    @Before
    public void phone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<?> c : new Class<?>[]{Dbcfg.class, MySQLITE.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Myapp1.init(app);
        dalvik.system.CloseGuard.setEnabled(false); // the app leaves its cursors to the collector
        songlist.stub.SongServer.start();
        // a phone's screen is in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads go on meanwhile). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Titles of the AlertDialogs shown so far, oldest first. */
    protected static java.util.List<String> dialogTitles() {
        java.util.List<String> t = new java.util.ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog) t.add(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
        return t;
    }

    protected static String dialogText(AlertDialog d) {
        return shadowOf(d).getTitle() + "::" + shadowOf(d).getMessage();
    }

    /** The ACTION_SEND inside the chooser the activity started. */
    protected static Intent shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        org.junit.Assert.assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** How many rows the query gives. */
    protected static int count(String sql) {
        return MySQLITE.getInstance().rawQuery(sql, null).getCount();
    }

    /** Builds SONG_V and ADDR from the assets as main's first run does (txtfile1 "TESTSONG"). */
    protected static void buildSongs() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), txtfile1.class).putExtra("EMPLOYEE_ID", "TESTSONG");
        txtfile1 t = Robolectric.buildActivity(txtfile1.class, i).setup().get();
        waitFor(t::isFinishing);
    }

    /**
     * Clicks the picker button buttonId of the screen, picks value in the l_cum_sel grid it starts
     * (null: leaves by back) and hands the picker's result back to the screen.
     */
    protected static l_cum_sel pick(ActivityController<? extends Activity> c, int buttonId, String value) {
        Activity a = c.get();
        a.findViewById(buttonId).performClick();
        Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
        c.pause();
        l_cum_sel p = Robolectric.buildActivity(l_cum_sel.class, sent).setup().get();
        if (value == null) {
            p.onBackPressed();
        } else {
            ViewGroup layv = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
            GridView g = (GridView) layv.getChildAt(0);
            int pos = 0;
            while (!p.gridArray.get(pos).getTitle().equals(value)) pos++;
            g.performItemClick(null, pos, pos);
        }
        shadowOf(a).receiveResult(sent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        c.resume();
        idle();
        return p;
    }
}
