/*
 * Checks set's buttons by id and the b_loginok screen. The click helper presses a view, runs the
 * main looper and returns the next started intent, or null when nothing starts, so each assertion
 * pairs a button with the screen or link it should open. The b_loginok tests cover the stored
 * account shown disabled, city and district choices made through the base class's pick helper, and
 * the passphrase dialog that either shows the hidden row or closes the screen.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** set (main's 其他) and the registration edit screen b_loginok behind it. */
public class SettingsScreensTest extends SongTestBase {
    /**
     * Because the returned intent is taken off the queue, consecutive clicks each see only the
     * intent they started.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void setButtonsOpenTheirScreensAndExitAsks() {
        // The value stored under 更新網址 is expected back as the id in the market link of button 5.
        Dbcfg.getInstance().Set("更新網址", "com.example.song2", "");
        set s = Robolectric.setupActivity(set.class);
        Intent i = click(s, 2);
        assertEquals(txtfile1.class.getName(), i.getComponent().getClassName());
        assertEquals("TESTSONG", i.getStringExtra("EMPLOYEE_ID"));
        assertEquals("https://www.youtube.com/watch?v=Rs5de6gH430", click(s, 3).getDataString());
        assertNull("註冊修改 only on the protected device", click(s, 4));
        assertEquals("market://details?id=com.example.song2", click(s, 5).getDataString());
        i = click(s, 6);
        assertEquals(ble3.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("EMPLOYEE_ID").endsWith("details?id=com.welvimex.mulin.v2.song"));

        // Button 1 starts no screen; it only shows the leave confirmation checked next.
        assertNull(click(s, 1));
        AlertDialog d = dialog();
        assertEquals("操作說明及設定::確定要離開嗎", dialogText(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(s.isFinishing());
    }

    @Test
    public void setWithoutNetworkRefusesVideo() {
        set s = Robolectric.setupActivity(set.class);
        // The network is switched off after setup, so only the click sees it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertNull(click(s, 3));
        assertEquals("操作提示::沒有網路無法操作", dialogText(dialog()));
    }

    @Test
    public void loginokShowsStoredFormAndPicksAddress() {
        buildSongs();
        Dbcfg.getInstance().Set("帳號", "amy@example.com", "");
        ActivityController<b_loginok> c = Robolectric.buildActivity(b_loginok.class).setup();
        b_loginok b = c.get();
        EditText account = b.findViewById(399);
        assertEquals("amy@example.com", account.getText().toString());
        assertFalse(account.isEnabled());
        // Rows 400 and 406 start hidden; 406 becomes visible only after the right passphrase, as
        // the next test checks.
        assertEquals(View.INVISIBLE, b.findViewById(400).getVisibility());
        assertEquals(View.INVISIBLE, b.findViewById(406).getVisibility());

        // buildSongs above fills ADDR, which the city and district pickers list.
        pick(c, 304, "臺中市");
        assertEquals("臺中市", ((TextView) b.findViewById(404)).getText().toString());
        pick(c, 305, "西屯區");
        assertEquals("西屯區", ((TextView) b.findViewById(405)).getText().toString());

        b.findViewById(3).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void loginokPassphraseShowsHiddenRowsOrCloses() {
        Dbcfg.getInstance().Set("安全口令", "4321", "");
        // One right and one wrong phrase, each tried on a freshly started screen.
        for (String phrase : new String[]{"4321", "1111"}) {
            b_loginok b = Robolectric.setupActivity(b_loginok.class);
            AlertDialog d = dialog();
            assertEquals("歌單2::請輸入安全口令", dialogText(d));
            ((EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText(phrase);
            // The typed phrase is submitted with the negative button.
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            boolean right = phrase.equals("4321");
            assertEquals(right ? View.VISIBLE : View.INVISIBLE, b.findViewById(406).getVisibility());
            // A wrong phrase finishes the activity, while the right one keeps it open.
            assertEquals(!right, b.isFinishing());
        }
    }
}
