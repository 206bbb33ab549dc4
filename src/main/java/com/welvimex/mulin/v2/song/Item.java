package com.welvimex.mulin.v2.song;

/**
 * One entry of the l_cum_sel grid: the text that CustomGridViewAdapter shows and the picker returns.
 */
public class Item {
    private String title;

    public Item(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
