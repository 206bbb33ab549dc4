/*
 * Drives the song search screen under Robolectric against the song list that buildSongs stores.
 * Results are read straight from the screen's adapter and button captions. Each scenario sets the
 * registration flag first, because trial ("0") and activated ("1") change which songs are listed
 * and which features answer. Every helper that acts runs idle() afterwards, so posted work and
 * newly shown dialogs settle before the asserts.
 */
package com.welvimex.mulin.v2.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** b_song_k1 (song search) with its pickers, menu, keyboard and the ble3 share screen. */
public class BSongK1Test extends SongTestBase {
    private ActivityController<b_song_k1> c;
    private b_song_k1 k;

    /** Builds the song list, then opens the search screen as main's 查歌 does. */
    private void open(String reg) {
        // The flag is set before setup so the screen's first list is built under this registration
        // state.
        Dbcfg.getInstance().Set("註冊身份ID", reg, "");
        buildSongs();
        c = Robolectric.buildActivity(b_song_k1.class).setup();
        k = c.get();
    }

    private void click(int id) {
        k.findViewById(id).performClick();
        idle();
    }

    private String caption(int id) {
        return ((Button) k.findViewById(id)).getText().toString();
    }

    private void type(String s) {
        k.ed_cum_id.setText(s);
        idle();
    }

    private void menu(int id) {
        shadowOf(k).clickMenuItem(id);
        idle();
    }

    private int rows() {
        return k.adapter.getCount();
    }

    private String row(int i) {
        // Builds a fresh row view for position i and reads its title, so the result follows the
        // adapter's data rather than whatever the list has drawn.
        return ((TextView) k.adapter.getView(i, null, k.lv).findViewById(R.id.na1)).getText().toString();
    }

    /** Clicks the check box of row i. */
    private void tick(int i) {
        // The row view is built fresh and never attached to the list. The later menu actions and
        // getchkids are what show the tick was kept by the adapter.
        k.adapter.getView(i, null, k.lv).findViewById(R.id.ch1).performClick();
    }

    @Test
    public void firstListTypeAheadAndSearch() {
        open("0"); // trial: releases from 108-01 on (1003, 1011) are gone, 嘉揚 kept
        assertEquals(2, rows()); // 弘音 / 合 / 台, newest first
        assertEquals("50108 月光小路", row(0));
        assertEquals("2筆 清除", caption(1));
        // Typing alone narrows the list as a prefix match on number or title: "50" leaves five
        // rows and "海風" leaves one.
        type("50");
        assertEquals(5, rows());
        assertEquals("50012 海風的約定", row(0));
        type("海風");
        assertEquals(1, rows());
        assertEquals("50012 海風的約定", row(0));
        type("@");
        assertEquals("90011,90012 老街的黃昏", row(0));
        click(1); // 清除
        assertEquals("", k.ed_cum_id.getText().toString());
        click(4); // 查詢 with neither text nor filter
        assertEquals("操作提示::請先輸入條件再按查詢", dialogText(dialog()));
        type("小路");
        assertEquals(0, rows()); // no title starts with it
        click(4); // 查詢 matches inside titles
        assertEquals(1, rows());
        assertEquals("50108 月光小路", row(0));
        pick(c, 6, "國"); // 語
        assertEquals("國", caption(6));
        type("李");
        click(4); // singers 王春花&李志明 (台) and 李若雲 (國)
        assertEquals(1, rows());
        assertEquals("83001 遠方", row(0));
        assertEquals("1筆 清除", caption(1));
        assertEquals("語", caption(6)); // the filter applies to one search
    }

    @Test
    public void pickersSetCaptionsThatFilterTheNextSearch() {
        open("0");
        l_cum_sel p = pick(c, 10, "金嗓"); // 歌機
        assertEquals("全部", p.gridArray.get(0).getTitle()); // "in_add" entries first
        assertEquals("多歌機", p.gridArray.get(1).getTitle());
        assertEquals("嘉揚", p.gridArray.get(2).getTitle());
        assertEquals("金嗓", caption(10));
        // The machine pick is also stored in Dbcfg under 歌機. That is why caption 10 survives the
        // search below while the other pickers reset.
        assertEquals("金嗓", Dbcfg.getInstance().Get("歌機", "", ""));
        pick(c, 5, "2");
        pick(c, 7, "女");
        pick(c, 8, "102-01");
        assertEquals("2", caption(5));
        assertEquals("女", caption(7));
        assertEquals("102-01", caption(8));
        // The search combines all four picks with the machine, and only one listed song matches
        // them all.
        click(4);
        assertEquals(1, rows());
        assertEquals("83001 遠方", row(0));
        assertEquals("字", caption(5));
        assertEquals("金嗓", caption(10)); // the machine stays
        pick(c, 10, null); // back: no pick
        // With no pick made, the caption goes back to its label instead of keeping 金嗓.
        assertEquals("歌機", caption(10));
    }

    @Test
    public void multiMachineButtonsOnlyForActivated() {
        open("0");
        // Under trial the button only shows the refusal, and its parent row stays hidden.
        click(12);
        assertEquals("歌單2::您目前無法使用此功能", dialogText(dialog()));
        assertEquals(View.GONE, ((View) k.findViewById(12).getParent()).getVisibility());
        // The flag is changed without rebuilding the screen, so the next machine pick is judged on
        // the current value.
        Dbcfg.getInstance().Set("註冊身份ID", "1", "");
        pick(c, 10, "多歌機");
        AlertDialog d = dialog();
        assertEquals("請勾選多歌機查詢", shadowOf(d).getTitle());
        // Items are ticked out of order, 3 and then 0. The stored value follows tick order, with
        // "::" after each entry.
        shadowOf(d).clickOnItem(3); // 金嗓
        shadowOf(d).clickOnItem(0); // 嘉揚
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("金嗓::嘉揚::", Dbcfg.getInstance().Get("多歌機", "", ""));
        assertEquals(View.VISIBLE, k.findViewById(13).getVisibility());
        assertEquals(View.GONE, k.findViewById(14).getVisibility());
        assertEquals("嘉揚", caption(13));
        click(13);
        assertEquals(3, rows());
    }

    @Test
    public void favouritesFromTickedRows() {
        open("0"); // rows 1002, 1001
        tick(0);
        tick(1);
        menu(1); // 勾選加入最愛
        // Adding the same ticked rows a second time still leaves two rows in mysong, so a repeated
        // add does not duplicate songs.
        menu(1);
        assertEquals(2, count("select * from mysong"));
        // A second click on row 1's box unticks it, which is why the delete below removes only
        // 1002.
        tick(1);
        menu(2); // 勾選刪除最愛: row 0 (1002) only
        assertEquals(1, count("select * from mysong where song_ano=1001"));
        assertEquals(1, count("select * from mysong"));
        click(9); // 最愛
        assertEquals(1, rows());
        // The 最愛 list now holds just 1001, whose row reads 50012.
        assertEquals("50012 海風的約定", row(0));
    }

    @Test
    public void selectAllShareToBle3() {
        open("1");
        type("5"); // six numbers start with 5
        menu(4); // 全選
        assertEquals(6, k.adapter.getchkids().length);
        // Six ticked rows exceed the share limit of five, so the menu shows the refusal and starts
        // nothing.
        menu(3);
        assertEquals("歌單2分享::分享筆數不能超過5筆", dialogText(dialog()));
        assertNull(shadowOf(k).getNextStartedActivity());
        menu(5); // 不選
        assertEquals(0, k.adapter.getchkids().length);
        tick(0);
        menu(3);
        Intent i = shadowOf(k).getNextStartedActivity();
        assertEquals(ble3.class.getName(), i.getComponent().getClassName());
        String text = i.getStringExtra("EMPLOYEE_ID");
        // The shared text ends with a blank line followed by one line per ticked song: machine,
        // number, title and singers.
        assertTrue(text, text.endsWith("\n\n弘音 50012 海風的約定 林小雨&陳大山\n"));
        // The share screen is built from the intent that was actually started, so the text reaches
        // it through the EMPLOYEE_ID extra.
        ble3 b = Robolectric.buildActivity(ble3.class, i).setup().get();
        b.findViewById(1).performClick(); // 分享
        Intent send = shared(b);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mapAndLyricsOpenTheBrowser() {
        open("0");
        type("台北車站");
        menu(8); // 用歌詞查歌名
        assertEquals("歌單2::您目前無法使用此功能", dialogText(dialog()));
        assertNull(shadowOf(k).getNextStartedActivity());
        // Map search needs no activation. Lyric search needs activation, and both put the typed
        // text into the URL.
        menu(7); // 地圖
        assertEquals("https://www.google.com.tw/maps/place/台北車站", shadowOf(k).getNextStartedActivity().getDataString());
        Dbcfg.getInstance().Set("註冊身份ID", "1", "");
        menu(8);
        Intent i = shadowOf(k).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://mojim.com/台北車站.html?t4", i.getDataString());
    }

    @Test
    public void keyboardTextIsSearched() {
        open("0");
        click(2); // voice button
        // The voice button starts the keyboard screen for a result. The same intent builds a real
        // keyboard activity, and its result is fed back with receiveResult, because Robolectric
        // does not route results between activities on its own.
        Intent sent = shadowOf(k).getNextStartedActivityForResult().intent;
        a_keyboard kb = Robolectric.buildActivity(a_keyboard.class, sent).setup().get();
        assertEquals("test", kb.qued.getText().toString());
        assertEquals("ㄅ", ((Button) kb.findViewById(55)).getText().toString()); // the first phonetic key
        // The keyboard opens with "test" in its field, and 清 empties it before 5 and 0 are keyed.
        kb.findViewById(2).performClick(); // 清
        kb.findViewById(14).performClick(); // 5
        kb.findViewById(21).performClick(); // 0
        assertEquals("50", kb.qued.getText().toString());
        kb.findViewById(301).performClick(); // 確定
        shadowOf(k).receiveResult(sent, shadowOf(kb).getResultCode(), shadowOf(kb).getResultIntent());
        idle();
        assertEquals("50", k.ed_cum_id.getText().toString());
        // The returned text lands in the search field, and the list narrows as if it had been
        // typed: five rows start with 50.
        assertEquals(5, rows());
    }
}
