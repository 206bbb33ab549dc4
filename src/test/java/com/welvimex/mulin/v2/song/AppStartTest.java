/*
 * Checks the launcher screen under Robolectric. Without the storage-write permission it asks for
 * it, shows a toast telling the user to reopen from the home screen, and finishes once the answer
 * arrives. With the permission already granted it starts main and finishes.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends SongTestBase {
    @Test
    public void withoutPermissionAsksAndFinishes() {
        AppStart a = Robolectric.setupActivity(AppStart.class);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("請重新在桌面點歌單2 進入", ShadowToast.getTextOfLatestToast());
        // The permission request itself is queued as a started activity, so it is read off first.
        // The null check then proves nothing else was launched.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(a.isFinishing());
    }

    @Test
    public void withPermissionStartsMain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart a = Robolectric.setupActivity(AppStart.class);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(main.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
