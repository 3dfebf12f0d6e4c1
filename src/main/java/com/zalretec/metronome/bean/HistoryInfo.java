/*
 * A LitePal row. HistoryFragment indexes the findAll list by beat position, and num records the
 * index the row was saved with.
 */
package com.zalretec.metronome.bean;

import org.litepal.crud.DataSupport;

/**
 * The tone of one beat of the professional bar: num is the beat's index ("0".."N-1"), tone 1 to 4.
 */
public class HistoryInfo extends DataSupport {
    private String num;
    private int tone;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }
}
