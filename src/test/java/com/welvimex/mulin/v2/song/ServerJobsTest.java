/*
 * Drives jobs that talk to SongServer: backing up and restoring MYSONG favourites from set, a song
 * report from b_song_v1, a registration update in b_loginok, downloads by Mydownurl with and
 * without a Content-Length, and SomeTask.Update saving and opening a package. Each test first
 * seeds Dbcfg, MYSONG or files under SongServer.FILES, then clicks by view id. Because the work
 * finishes off the main thread, each test then waits through waitFor on a toast, a dialog, a Dbcfg
 * value or Mydownurl.readok.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import songlist.stub.SongServer;

/** The server jobs of set (backup / restore of favourites), b_song_v1 (song report), b_loginok (正確) and Mydownurl. */
public class ServerJobsTest extends SongTestBase {
    /**
     * Writes each MYSONG row as "ano,key,group;" sorted by SONG_ANO, so rows (5,2,'1') and
     * (7,0,'3') give "5,2,1;7,0,3;"; comparing this string checks that all three columns survive
     * the round trip.
     */
    private static String favourites() {
        Cursor c = MySQLITE.getInstance().rawQuery("SELECT SONG_ANO,KEY,GROUP1 FROM MYSONG ORDER BY SONG_ANO", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            s.append(c.getInt(0)).append(',').append(c.getInt(1)).append(',').append(c.getString(2)).append(';');
        return s.toString();
    }

    @Test
    public void backupThenRestoreFavourites() {
        Dbcfg.getInstance().Set("註冊身份ID", "1", "");
        Dbcfg.getInstance().Set("EMAIL帳號", "fav@song.tw", "");
        // Two rows, matching the "2首" count that the confirmation dialog must report.
        MySQLITE.getInstance().execSQL("INSERT INTO MYSONG(SONG_ANO,KEY,GROUP1) VALUES(5,2,'1'),(7,0,'3')");
        set s = Robolectric.setupActivity(set.class);
        s.findViewById(7).performClick();
        idle();
        assertEquals("再次確認是否要覆蓋雲端的備份!::本機的最愛共 2首\n若按下確定，雲端備份的資料，將被本機資料覆蓋", dialogText(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast is matched by prefix only, so any text after the count does not matter.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("備份最愛完成,雲端保存 2 首"));

        // Emptying MYSONG makes the restore the only source of the rows compared afterwards.
        MySQLITE.getInstance().execSQL("DELETE FROM MYSONG");
        s.findViewById(8).performClick();
        waitFor(() -> "以匯入最愛 2 首".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5,2,1;7,0,3;", favourites());
    }

    @Test
    public void backupAndRestoreRefusedWithoutActivation() {
        // With the ID "0", both backup (button 7) and restore (button 8) must stop at the same
        // notice dialog.
        Dbcfg.getInstance().Set("註冊身份ID", "0", "");
        set s = Robolectric.setupActivity(set.class);
        for (int id : new int[]{7, 8}) {
            s.findViewById(id).performClick();
            idle();
            assertEquals("操作提示::請先登入才能使用此功能", dialogText(dialog()));
            // Dismissing lets the next pass read its own dialog as the latest one.
            dialog().dismiss();
        }
    }

    @Test
    public void songReportShowsServerReply() {
        // 歌名 is stored as func.newStrToHex of the title, while the reply checked later shows the
        // plain title.
        MySQLITE.getInstance().execSQL("INSERT INTO SONG_V(AUTO_NO,SONG_V_ANO,SONG_ANO,歌號,歌名,演唱者,發行商,發行年月) VALUES(31,31,31,'52001','"
                + func.newStrToHex("月亮代表") + "','林小雨','弘音','108-01')");
        b_song_v1 v = Robolectric.buildActivity(b_song_v1.class, new Intent(app, b_song_v1.class).putExtra("mID", "31")).setup().get();
        v.findViewById(23).performClick();
        idle();
        AlertDialog pick = dialog();
        // Picks the first entry of the list dialog before confirming; the expected reply carries
        // 沒這首歌 as its content.
        pick.getListView().performItemClick(null, 0, 0);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        v.findViewById(24).performClick();
        waitFor(() -> dialogText(dialog()).startsWith("歌單2沒這歌號::"));
        // The regex cuts everything from ",共收" to the end, so only the part before it is compared.
        assertEquals("歌單2沒這歌號::已收到沒這歌號回報 歌號 52001 月亮代表 弘音 內容 沒這首歌||", dialogText(dialog()).replaceAll(",共收.*\\s*$", ""));
        // After the report, the SONG_V row with SONG_V_ANO 31 is expected to be deleted locally.
        assertEquals(0, MySQLITE.getInstance().rawQuery("SELECT * FROM SONG_V WHERE SONG_V_ANO=31", null).getCount());
    }

    @Test
    public void registrationEditStoresServerState() {
        Map<String, String> acc = SongServer.newAccount("pw9");
        SongServer.accounts.put("edit@song.tw", acc);
        Dbcfg.getInstance().Set("帳號", "edit@song.tw", "");
        Dbcfg.getInstance().Set("密碼", "pw9", "");
        Dbcfg.getInstance().Set("註冊名稱", "王小明", "");
        // The ID starts empty, so the wait below ends only once the update has stored "0".
        Dbcfg.getInstance().Set("註冊身份ID", "", "");
        b_loginok b = Robolectric.setupActivity(b_loginok.class);
        b.findViewById(4).performClick();
        waitFor(() -> "0".equals(Dbcfg.getInstance().Get("註冊身份ID", "", "")));
        assertTrue(dialogText(dialog()).startsWith("歌單APP註冊::資料已更新 王小明"));
        // acc is the same map object put into SongServer.accounts, so reading 姓名 from it shows
        // what the update stored for that account.
        assertEquals("王小明", acc.get("姓名"));
    }

    @Test
    public void downloadSavesServedFile() throws Exception {
        byte[] data = new byte[10000];
        // (byte)(i * 7) wraps modulo 256 (i = 40 gives 280, stored as 24), so the content is not
        // constant and a truncated copy fails the comparison.
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        File served = new File(SongServer.FILES, "song/list.bin");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), data);
        new Mydownurl("https://songlist.example/song/list.bin", "list.bin", Robolectric.setupActivity(set.class));
        // readok is polled from the test thread while the download runs elsewhere.
        waitFor(() -> Mydownurl.readok == 1);
        assertArrayEquals(data, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "list.bin").toPath()));

        // a server that sends no Content-Length (chunked): the file is still saved whole
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", x -> {
            // A length of 0 in sendResponseHeaders makes the JDK server use chunked transfer
            // encoding, so the client receives no Content-Length.
            x.sendResponseHeaders(200, 0);
            try (OutputStream out = x.getResponseBody()) {
                out.write(data);
            }
        });
        chunked.start();
        try {
            new Mydownurl("http://localhost:" + chunked.getAddress().getPort() + "/list.bin", "list2.bin", Robolectric.setupActivity(set.class));
            waitFor(() -> Mydownurl.readok == 1);
        } finally {
            // stop(0) shuts the server down without a grace period, and the finally runs it even
            // when the wait times out.
            chunked.stop(0);
        }
        assertArrayEquals(data, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "list2.bin").toPath()));
    }

    @Test
    public void updateFetchesThePackageAndOpensIt() throws Exception {
        byte[] apk = "PK update 216".getBytes("UTF-8");
        File served = new File(SongServer.FILES, "song/app216.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        File saved = new File(Environment.getExternalStorageDirectory(), "download/app.apk");
        // Update runs on its own thread and join waits for it, so the saved file and the started
        // intent are checked only after it returns.
        Thread t = new Thread(() -> new SomeTask(app, null).Update("https://songlist.example/song/app216.apk"));
        t.start();
        t.join();
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The intent is read from the application's shadow because SomeTask was given app as its
        // context.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved), open.getData());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }
}
