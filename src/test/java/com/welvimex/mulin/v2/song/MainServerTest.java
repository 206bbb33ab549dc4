/*
 * Drives main's server work against the SongServer stub, whose accounts map the scenarios fill and
 * read: registration, login, and the settings and messages loaded on start. Replies come from
 * background tasks, so the scenarios use waitFor instead of idle alone. They count shown dialogs
 * by text to prove a reply was shown exactly once. The msg and msg2 dialogs are filled by walking
 * their view trees and then pressing the negative button, which is where both put their main
 * action.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

import songlist.stub.SongServer;

/** main's server jobs: register, login, and the settings and messages fetched at start. */
public class MainServerTest extends SongTestBase {
    private static long shown(String text) {
        // Counts every dialog shown so far whose text contains the given part, so a reply shown
        // twice would give 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && dialogText((AlertDialog) d).contains(text)).count();
    }

    /** Types into the one field of the latest msg dialog and presses its main button. */
    private static void answer(String text) {
        AlertDialog d = dialog();
        ((EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText(text);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void registerStoresTrialStateAndShowsReply() {
        main m = Robolectric.setupActivity(main.class);
        m.findViewById(2).performClick();
        idle();
        // A five-digit number is refused for length.
        answer("09123");
        assertEquals("會員註冊::手機號碼長度不足", dialogText(dialog()));

        m.findViewById(2).performClick();
        idle();
        answer("0912000111");
        assertEquals("歌單2註冊::以下為您的註冊資料", dialogText(dialog()));
        // The flag is cleared before confirming, so the later "0" can only come from the
        // registration reply.
        Dbcfg.getInstance().Set("註冊身份ID", "", "");
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> dialogText(dialog()).startsWith("歌單2註冊::註冊完成"));
        assertEquals("歌單2註冊::註冊完成 帳號 0912000111 試用會員", dialogText(dialog()).trim());
        assertEquals("0", Dbcfg.getInstance().Get("註冊身份ID", "", ""));
        String password = SongServer.accounts.get("0912000111").get("密碼");
        assertEquals(Dbcfg.getInstance().Get("密碼", "", ""), password);
        assertFalse("not taken from the phone number", "0912000111".contains(password));
    }

    @Test
    public void loginRefusesWrongPasswordAndForgotOpensBrowser() {
        Map<String, String> acc = SongServer.newAccount("pw7");
        SongServer.accounts.put("login@song.tw", acc);
        main m = Robolectric.setupActivity(main.class);
        login(m, "login@song.tw", "pw8");
        // A wrong password shows the 密碼錯誤 reply exactly once.
        waitFor(() -> shown("歌單2登入::x密碼錯誤") == 1);

        login(m, "login@song.tw", "pw7");
        waitFor(() -> shown("歌單2登入::0登入成功 試用會員") == 1);
        // A status of 0 logs in as trial and does not set the activated flag.
        assertNotEquals("1", Dbcfg.getInstance().Get("註冊身份ID", "", ""));

        acc.put("狀態", "1"); // only test code makes the server answer "1"
        // Cleared so the next started activity is the one the activated login launches, carrying
        // UPSONG.
        shadowOf(m).clearNextStartedActivities();
        login(m, "login@song.tw", "pw7");
        waitFor(() -> "1".equals(Dbcfg.getInstance().Get("註冊身份ID", "", "")));
        assertEquals("UPSONG", shadowOf(m).getNextStartedActivity().getStringExtra("EMPLOYEE_ID"));

        m.findViewById(8).performClick();
        idle();
        // The forgot-password dialog's positive button opens the browser on a URL carrying an id
        // and the app version.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent web = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://songlist.example/userreg/getpass.php?id=0a1b2c3d4e5f6071&ver=" + Myapp1.ver,
                web.getDataString());
    }

    @Test
    public void loginLeavesTheScreenFreeUntilTheServerAnswers() {
        SongServer.accounts.put("wait@song.tw", SongServer.newAccount("pw5"));
        main m = Robolectric.setupActivity(main.class);
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        // Each background task waits on the latch, for up to three seconds, on its own thread.
        // This shows the click returns before the task body runs.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
            try {
                held.await(3, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            asked.set(true);
            r.run();
        }).start());
        login(m, "wait@song.tw", "pw5");
        assertFalse("the click returned before the server was asked", asked.get());
        held.countDown();
        waitFor(() -> shown("歌單2登入::0登入成功 試用會員") == 1);
    }

    @Test
    public void passwordTypeMasksBothFields() {
        main m = Robolectric.setupActivity(main.class);
        // Built directly with type P for both fields. The callback is null because no button is
        // pressed.
        msg2 d = new msg2(m, "歌單2::密碼::確定", "", "", "P", "P", null);
        for (EditText e : new EditText[]{d.accountEdit, d.passwordEdit}) {
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, e.getInputType());
            assertTrue(e.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    /** Opens main's login dialog (msg2) with 登入, fills it and presses 確定. */
    private static void login(main m, String account, String password) {
        m.findViewById(8).performClick();
        idle();
        AlertDialog d = dialog();
        assertEquals("歌單2 登入::登入成功\n才能查詢全部歌曲", dialogText(d));
        // msg2's view holds one row per field, and the second child of each row is its EditText.
        ViewGroup rows = (ViewGroup) shadowOf(d).getView();
        ((EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).setText(account);
        ((EditText) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).setText(password);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void startAppliesSettingsAndShowsMessageOnce() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ed00000001");
        Robolectric.setupActivity(main.class);
        // Start-up shows the customer-service message and the general message, stores the latest
        // version and a refusal text in Dbcfg, and files the message in MESS.
        waitFor(() -> shown("歌單2提示訊息 客服::客服時間週一至週五9:00-18:00") == 1);
        assertEquals(1, shown("歌單2提示訊息::歡迎使用歌單2,本月新歌已上架"));
        assertEquals("215", Dbcfg.getInstance().Get("latest_version", "", ""));
        assertEquals("試用會員無法使用此功能,請先註冊開通", Dbcfg.getInstance().Get("zzcm", "", ""));
        Cursor c = MySQLITE.getInstance().rawQuery("SELECT DATE1,SUSER_ID,MESS,MESSTYPE FROM MESS", null);
        assertTrue(c.moveToFirst());
        assertEquals("2025-01-06 09:00:00|客服|客服時間週一至週五9:00-18:00|1",
                c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));

        // latest_version is reset so waitFor can tell when the second start's fetch has finished.
        // MESS still holds one row, and the general message is not shown again.
        Dbcfg.getInstance().Set("latest_version", "0", "");
        Robolectric.setupActivity(main.class);
        waitFor(() -> "215".equals(Dbcfg.getInstance().Get("latest_version", "", "")));
        assertEquals(1, MySQLITE.getInstance().rawQuery("SELECT * FROM MESS", null).getCount());
        assertEquals(1, shown("歌單2提示訊息::歡迎使用歌單2,本月新歌已上架"));
    }
}
