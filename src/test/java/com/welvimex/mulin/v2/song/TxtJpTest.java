/*
 * Tests the txtfile1 song-list build in the TESTSONG and UPSONG modes, its private sql_insert
 * called by reflection, the txtfile notes editor, and jpimg opened from main's first image. Build
 * checks use row counts in ADDR and SONG_V and the versioned Dbcfg flag. Holding a transaction,
 * either on the shared MySQLITE database or on a second connection, makes a build wait or fail, so
 * its in-progress and error messages can be seen. The jpimg test compares the image matrix before
 * and after a touch drag.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** txtfile1 (song list build), txtfile (notes) and jpimg (image viewer). */
public class TxtJpTest extends SongTestBase {
    /**
     * Starts txtfile1 with the mode in EMPLOYEE_ID and brings it to resumed; any build still
     * running is left for the caller to wait on.
     */
    private static txtfile1 build(String mode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), txtfile1.class).putExtra("EMPLOYEE_ID", mode);
        return Robolectric.buildActivity(txtfile1.class, i).setup().get();
    }

    private static String text(txtfile1 t, int id) {
        return ((TextView) t.findViewById(id)).getText().toString();
    }

    @Test
    public void testsongBuildsOnceUpsongAgainSecondClickRefused() {
        txtfile1 t = build("TESTSONG");
        waitFor(t::isFinishing);
        idle();
        assertEquals("OK", Dbcfg.getInstance().Get("更新歌單" + Myapp1.ver, "", ""));
        assertEquals(10, count("select * from addr"));
        assertEquals(14, count("select * from song_v")); // 1003 and 1011 (108-01 on, not 嘉揚) removed for non-"1"
        assertEquals("歌單1 建置完成", text(t, R.id.TextView3));
        assertTrue(text(t, R.id.textView1).endsWith("建置資料全部完成 請退出\n"));
        // With the flag already OK, a second TESTSONG start is expected to stay open and show the
        // start caption.
        t = build("TESTSONG"); // already built
        assertFalse(t.isFinishing());
        assertEquals("開始建置歌單", text(t, R.id.button1));
        // Emptying song_v makes the later count of 14 come only from the UPSONG build.
        MySQLITE.getInstance().execSQL("delete from song_v");
        MySQLITE.getInstance().beginTransaction(); // holds the database: the build waits
        t = build("UPSONG");
        assertEquals("登入成功, 請勿退出", text(t, R.id.button1));
        // The build is still blocked, so a second press must be refused with a toast.
        t.findViewById(R.id.button1).performClick();
        assertEquals("建置中...不能重覆執行", ShadowToast.getTextOfLatestToast());
        // Ending the transaction releases the waiting build, which then refills song_v.
        MySQLITE.getInstance().endTransaction();
        waitFor(t::isFinishing);
        assertEquals(14, count("select * from song_v"));
    }

    @Test
    public void buildErrorIsShownAndLeavesNoOpenTransaction() throws Exception {
        txtfile1 t = build("TESTSONG");
        waitFor(t::isFinishing);
        // Called by reflection because the method is private; its arguments are a table, a
        // comma-separated column list, and rows with fields joined by "::".
        Method insert = txtfile1.class.getDeclaredMethod("sql_insert", String.class, String.class, String[].class);
        insert.setAccessible(true);
        // The second row has two fields for three columns; the expected single 花蓮縣 row with a null
        // 區號 shows that the previous row's 973 is not carried over.
        insert.invoke(t, "ADDR", "縣市,鄉鎮市區,區號", new String[]{"花蓮縣::吉安鄉::973", "花蓮縣::壽豐鄉"});
        assertEquals(1, count("select * from addr where 縣市='花蓮縣' and 區號 is null")); // not 973 again
        try {
            // Four fields for three columns must throw. Inside the catch, the test checks that the
            // failure left no transaction open; if nothing is thrown, fail() raises an
            // AssertionError that this catch does not handle.
            insert.invoke(t, "ADDR", "縣市,鄉鎮市區,區號", new String[]{"臺東縣::池上鄉::958::多一欄"});
            fail();
        } catch (InvocationTargetException e) {
            assertFalse(MySQLITE.getInstance().getWritableDatabase().inTransaction());
        }

        // another connection holds the database: the build stops and says so
        SQLiteDatabase other = SQLiteDatabase.openDatabase(myfile.get_db_filename(), null, SQLiteDatabase.OPEN_READWRITE);
        // This transaction on the second connection keeps the database locked while the UPSONG
        // build runs.
        other.beginTransaction();
        try {
            t = build("UPSONG");
            // A separate local is needed because the lambda cannot capture t, which is reassigned.
            txtfile1 u = t;
            waitFor(() -> text(u, R.id.textView1).contains("建置錯誤 "));
        } finally {
            // The finally releases the lock and closes the connection even if the wait times out.
            other.endTransaction();
            other.close();
        }
    }

    @Test
    public void txtfileShowsAssetSavesOnPauseCloses() throws Exception {
        ActivityController<txtfile> c = Robolectric.buildActivity(txtfile.class).setup();
        EditText ed = c.get().findViewById(R.id.editor);
        assertTrue(ed.getText().toString().startsWith("1::1001::bECE+6IkmOQ7BeMGk59LDA==c9d2d8c79d84c7f484c5dc9d::林小雨&陳大山::台::合::50012::弘音::106-04::"));
        ed.setText("我的筆記");
        // Pausing writes the editor text into song_v1.txt exactly, without a trailing newline.
        c.pause();
        assertEquals("我的筆記", new String(Files.readAllBytes(app.getFileStreamPath("song_v1.txt").toPath()), StandardCharsets.UTF_8));
        c.resume();
        // Reloading appends a newline, so "我的筆記" comes back as "我的筆記\n".
        assertEquals("我的筆記\n", ed.getText().toString()); // the saved notes come back
        c.get().findViewById(R.id.close).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void mainImageOpensJpimgThatDrags() {
        main m = Robolectric.setupActivity(main.class);
        m.findViewById(201).performClick();
        Intent i;
        // On a first run other intents come first; implicit ones compare as null and are skipped.
        do {
            i = shadowOf(m).getNextStartedActivity(); // txtfile1 comes first on a first run
        } while (!jpimg.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        assertEquals("jp/0-0001.jpg", i.getStringExtra("EMPLOYEE_ID"));
        jpimg j = Robolectric.buildActivity(jpimg.class, i).setup().get();
        assertNotNull(j.iv.getDrawable());
        float[] a = new float[9], b = new float[9];
        // The values are read from a copy made before the drag, so the later read reflects only
        // the drag's change.
        new Matrix(j.iv.getImageMatrix()).getValues(a);
        j.iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving from (100,100) to (130,150) is expected to shift the translation by exactly 30 on
        // x and 50 on y.
        j.iv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 150, 0));
        j.iv.getImageMatrix().getValues(b);
        assertEquals(30f, b[Matrix.MTRANS_X] - a[Matrix.MTRANS_X], 0.01f);
        assertEquals(50f, b[Matrix.MTRANS_Y] - a[Matrix.MTRANS_Y], 0.01f);
    }
}
