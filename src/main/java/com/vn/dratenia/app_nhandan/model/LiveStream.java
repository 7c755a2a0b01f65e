package com.vn.dratenia.app_nhandan.model;

/**
 * The channel's live stream: link4 is the stream, origin its page.
 */
public class LiveStream {
    private int id;
    private String link4;
    private String origin;

    public LiveStream(int id, String link4, String origin) {
        this.id = id;
        this.link4 = link4;
        this.origin = origin;
    }

    public String getLink4() {
        return link4;
    }
}
