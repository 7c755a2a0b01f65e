// Stand-in for ExoPlayer 1.x's MimeTypes: the MIME types the stand-in sources use.
package com.google.android.exoplayer.util;

public final class MimeTypes {

    public static final String VIDEO_H264 = "video/avc";
    public static final String AUDIO_AAC = "audio/mp4a-latm";

    private MimeTypes() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
