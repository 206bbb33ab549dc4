/*
 * Checks what the main activity does on its first launch compared with a launch where Dbcfg
 * already holds an activated ID and a finished song-list flag. On a first run the test expects
 * captions on buttons 1 to 8, image paths on 201 and 203, an unregistered title, a started
 * txtfile1 build with "TESTSONG", and a login dialog. When both settings are present, neither the
 * build nor the login dialog appears.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends SongTestBase {
    @Test
    public void firstRunShowsButtonsImagesTitleBuildAndLogin() {
        main m = Robolectric.setupActivity(main.class);
        // Captions are indexed from 0 but button ids start at 1, so captions[i] is checked against
        // id i+1; buttons 6 and 7 are expected to have empty text.
        String[] captions = {"查歌", "註冊", "其他", "退出", "活動", "", "", "登入"};
        for (int i = 0; i < captions.length; i++)
            assertEquals(captions[i], ((Button) m.findViewById(i + 1)).getText().toString());
        assertEquals("jp/0-0001.jpg", ((Myimageview) m.findViewById(201)).filepath);
        assertEquals("jp/0-0003.jpg", ((Myimageview) m.findViewById(203)).filepath);
        assertEquals("歌單2 主畫面 版本 215 未註冊", m.getTitle().toString());

        // getNextStartedActivity removes the intent it returns, so the intent read after clicking
        // button 1 is the click's own.
        Intent build = shadowOf(m).getNextStartedActivity();
        assertEquals(txtfile1.class.getName(), build.getComponent().getClassName());
        assertEquals("TESTSONG", build.getStringExtra("EMPLOYEE_ID"));
        assertTrue(dialogTitles().contains("歌單2 登入"));
        // This only checks that the query returns a cursor, which needs the MESS table to exist
        // after startup.
        assertTrue(MySQLITE.getInstance().rawQuery("SELECT * FROM MESS", null) != null);

        m.findViewById(1).performClick();
        assertEquals(b_song_k1.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activatedWithBuiltListSkipsBuildAndLogin() {
        Dbcfg.getInstance().Set("註冊身份ID", "1", "");
        // The key joins "更新歌單" with Myapp1.ver, so the flag only counts for the current version.
        Dbcfg.getInstance().Set("更新歌單" + Myapp1.ver, "OK", "");
        main m = Robolectric.setupActivity(main.class);
        assertEquals("歌單2 主畫面 版本 215 已開通", m.getTitle().toString());
        assertNull(shadowOf(m).getNextStartedActivity());
        assertFalse(dialogTitles().contains("歌單2 登入"));
    }
}
