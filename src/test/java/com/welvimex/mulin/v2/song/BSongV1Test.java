/*
 * Opens the song detail screen the way the search screen does: it takes the intent b_song_k1
 * started and builds b_song_v1 from it. It then checks fields, favourites, edits, new entries,
 * error reports and share intents. Results are read back with raw SQL. song_vu gets one row per
 * user change, tagged in 同步 as 修改, 新增 or 沒这歌號, and song_v holds the songs with titles stored
 * hex-encoded. Trial ("0") and activated ("1") runs differ in what the screen allows.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** b_song_v1 (song detail and edit), opened from b_song_k1's row button or menu. */
public class BSongV1Test extends SongTestBase {
    private b_song_k1 k;
    private ActivityController<b_song_v1> c;
    private b_song_v1 v;

    private void openSearch(String reg) {
        Dbcfg.getInstance().Set("註冊身份ID", reg, "");
        buildSongs();
        k = Robolectric.setupActivity(b_song_k1.class);
    }

    private void openDetail(Intent i) {
        c = Robolectric.buildActivity(b_song_v1.class, i).setup();
        v = c.get();
    }

    /** Opens the detail of the first row of b_song_k1's first list through the row's button. */
    private void openFirstRow(String reg) {
        openSearch(reg);
        // Pressing the first row's button makes b_song_k1 start the detail. That started intent is
        // taken off the queue and used as is, so the extras are exactly what the row sends.
        k.adapter.getView(0, null, k.lv).findViewById(R.id.bu1).performClick();
        openDetail(shadowOf(k).getNextStartedActivity());
    }

    private void click(int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private String caption(int id) {
        return ((Button) v.findViewById(id)).getText().toString();
    }

    private static String fields(b_song_v1 v) {
        Myedittext[] e = {v.ed1, v.ed2, v.ed3, v.ed4, v.ed5, v.ed6, v.ed7, v.ed8};
        StringBuilder s = new StringBuilder();
        // Each field's text is followed by '|'. An empty field therefore shows as "||", and the
        // string always ends with '|'.
        for (Myedittext x : e) s.append(x.getText()).append('|');
        return s.toString();
    }

    /** The first row of sql as "col|col|…". */
    private static String first(String sql) {
        Cursor cu = MySQLITE.getInstance().rawQuery(sql, null);
        // Returns null for an empty result, which is how the scenarios assert that a row is gone.
        if (!cu.moveToFirst()) return null;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cu.getColumnCount(); i++) s.append(cu.getString(i)).append('|');
        return s.toString();
    }

    /** The decoded title of the song_v row matching where. */
    private static String title(String where) {
        // Every '|' that first adds is stripped before the hex text is decoded.
        return func.hexToStr(first("select 歌名 from song_v where " + where).replace("|", ""));
    }

    @Test
    public void fieldsAndFavouriteToggleTrialCannotEdit() {
        openFirstRow("0"); // trial list: 1002 first
        assertEquals("歌單2 更多功能 版本 215", v.getTitle().toString());
        assertEquals("50108|月光小路|王春花&李志明|弘音|107-09|台|合||", fields(v));
        assertNull(v.findViewById(4)); // no YouTube search for trial
        // Each press toggles. The first adds song_ano 1002 to mysong and relabels the button, and
        // the second removes it.
        click(1);
        assertEquals("刪除最愛", caption(1));
        assertEquals("1002|", first("select song_ano from mysong"));
        click(1);
        assertEquals("加入最愛", caption(1));
        assertNull(first("select song_ano from mysong"));
        click(22); // 修改
        assertEquals("歌單2修改::您目前無法使用此功能", dialogText(dialog()));
        // After the edit refusal the fields stay disabled.
        assertFalse(v.ed2.isEnabled());
    }

    @Test
    public void editWithPickersSavesSongVuAndSongV() {
        openFirstRow("1"); // 1003 雨夜港口
        click(22); // 修改
        assertTrue(v.ed2.isEnabled());
        // Saving with no change is refused, so nothing is written for an unchanged record.
        click(24); // 存檔
        assertEquals("歌單2修改::資料未修改不需存檔", dialogText(dialog()));
        // The picker behind button 104 offers 自訂 as its first entry.
        l_cum_sel p = pick(c, 104, "嘉揚");
        assertEquals("自訂", p.gridArray.get(0).getTitle());
        pick(c, 105, "未知");
        pick(c, 106, "國");
        pick(c, 107, "男");
        pick(c, 108, "金嗓家用");
        v.ed2.setText("雨夜港口二");
        assertEquals("50233|雨夜港口二|吳美玲&周建國|嘉揚|未知|國|男|金嗓家用|", fields(v));
        click(24);
        assertTrue(v.isFinishing());
        // song_vu keeps the new values plus a text of the old ones in its youtube column, e.g.
        // 歌名=雨夜港口 歌機=弘音 … 備註=新歌, with 同步 set to 修改. song_v row 3 is updated in place.
        assertEquals("3|1003|50233|雨夜港口二|嘉揚|未知|歌名=雨夜港口 歌機=弘音 年月=109-03 語言=台 曲調=合 備註=新歌|修改|",
                first("select song_v_ano,song_ano,歌號,歌名,發行商,發行年月,youtube,同步 from song_vu"));
        assertEquals("1003|50233|嘉揚|未知|國|男|金嗓家用|",
                first("select song_ano,歌號,發行商,發行年月,語言,型態,備註 from song_v where song_v_ano=3"));
        assertEquals("雨夜港口二", title("song_v_ano=3"));
    }

    @Test
    public void notFoundAddChecksFieldsAndDuplicateNumber() {
        openSearch("1");
        k.ed_cum_id.setText("找無的歌");
        idle();
        shadowOf(k).clickMenuItem(6); // 查不到歌新增
        openDetail(shadowOf(k).getNextStartedActivity());
        // The not-found screen starts with the typed text as the title, the placeholder 歌機 in the
        // machine field, and every other field empty.
        assertEquals("|找無的歌||歌機|||||", fields(v));
        click(21); // 新增
        assertEquals("歌單2 新增 版本 215", v.getTitle().toString());
        click(24);
        // Save checks run in order: number, then machine, then whether the number already exists
        // for that machine. Each failure is shown before the next check is reached.
        assertEquals("歌單2新增::歌號未輸入不能存檔", dialogText(dialog()));
        v.ed1.setText("50012");
        click(24);
        assertEquals("歌單2新增::歌機未輸入不能存檔", dialogText(dialog()));
        v.ed4.setText("弘音");
        v.ed5.setText("112-01");
        click(24);
        assertEquals("歌單2新增::此歌機的歌號已存在", dialogText(dialog()));
        // 50012 already exists under 弘音, so nothing reaches song_vu and the screen stays open.
        assertFalse(v.isFinishing());
        assertNull(first("select * from song_vu"));
        v.ed1.setText("50999");
        click(24);
        assertTrue(v.isFinishing());
        // A new entry carries song_ano 0 and is also inserted into song_v under song_v_ano 17,
        // where title() finds it.
        assertEquals("17|0|50999|找無的歌|弘音|112-01|新增|",
                first("select song_v_ano,song_ano,歌號,歌名,發行商,發行年月,同步 from song_vu"));
        assertEquals("找無的歌", title("歌號='50999' and song_v_ano=17"));
    }

    @Test
    public void errorReportLogsAndRemovesTheSong() {
        openFirstRow("1");
        click(23); // 錯誤回報
        AlertDialog d = dialog();
        assertEquals("請勾選錯誤的問題", shadowOf(d).getTitle());
        shadowOf(d).clickOnItem(0);
        shadowOf(d).clickOnItem(2);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Ticking items 0 and 2 builds errstr from the picked labels, each followed by "||", in
        // tick order.
        assertEquals("沒這首歌||歌號不對||", v.errstr);
        assertEquals("歌單2沒這歌號 版本 215", v.getTitle().toString());
        assertEquals("確認", caption(24));
        click(24);
        // Confirming logs a 沒这歌號 row in song_vu and deletes the song from song_v.
        assertEquals("3|50233|沒這歌號|", first("select song_v_ano,歌號,同步 from song_vu"));
        assertNull(first("select * from song_v where song_v_ano=3"));
    }

    @Test
    public void youtubeAndShareIntents() {
        Dbcfg.getInstance().Set("_VM", "1", "");
        openFirstRow("1");
        click(4); // 查YouTube KTV
        Intent i = shadowOf(v).getNextStartedActivity();
        // YouTube searches go to the YouTube app as ACTION_SEARCH. The query is title, singers and
        // a suffix, KTV here and MV below.
        assertEquals(Intent.ACTION_SEARCH, i.getAction());
        assertEquals("com.google.android.youtube", i.getPackage());
        assertEquals("雨夜港口 吳美玲&周建國 KTV", i.getStringExtra("query"));
        assertNull(v.findViewById(43)); // 左伴右唱 is not offered for 弘音 songs
        click(42); // MV
        assertEquals("雨夜港口 吳美玲&周建國 MV", shadowOf(v).getNextStartedActivity().getStringExtra("query"));
        click(2); // 分享歌單2
        Intent send = shared(v);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.welvimex.mulin.v2.song"));

        click(3); // 分享畫面: ScreenShot writes <external>/song/xx.png, the share carries it
        File png = new File(Environment.getExternalStorageDirectory(), "song/xx.png");
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        View decor = v.getWindow().getDecorView();
        // The saved image has the decor view's size, so the whole window was drawn. The next share
        // then carries that file's Uri.
        assertEquals(decor.getWidth() + "x" + decor.getHeight(), shot.getWidth() + "x" + shot.getHeight());
        send = shared(v);
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
