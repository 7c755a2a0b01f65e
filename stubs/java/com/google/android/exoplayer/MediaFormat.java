// Stand-in for ExoPlayer 1.x's MediaFormat: the description of one track.
package com.google.android.exoplayer;

public class MediaFormat {

    public static final int NO_VALUE = -1;

    public final String mimeType;
    public final boolean adaptive;
    public final int width;
    public final int height;

    public MediaFormat(String mimeType, boolean adaptive, int width, int height) {
        this.mimeType = mimeType;
        this.adaptive = adaptive;
        this.width = width;
        this.height = height;
    }
}
