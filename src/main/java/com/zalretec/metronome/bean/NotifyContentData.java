/*
 * Gson fills the private fields by name from the JSON, so the field names must match its keys.
 * There are getters only, and a key missing from the JSON leaves its field null.
 */
package com.zalretec.metronome.bean;

/**
 * One notification of the remote list, filled by Gson.
 */
public class NotifyContentData {
    private String url;
    private String title;
    private String go;
    private String content;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getGo() {
        return go;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
