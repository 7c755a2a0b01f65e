// Stand-in for ExoPlayer 1.x's SampleSource: the stand-in's own contract between a source and the
// player, a blocking prepare that reads the stream and describes it.
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {

    /**
     * Reads the stream and describes it. Blocking: the player calls it on a background thread,
     * once per prepare, and ignores the result if the prepare was abandoned meanwhile.
     */
    Info prepare() throws IOException;

    /** What a prepared source offers: its duration and its video and audio tracks. */
    final class Info {
        public final long durationMs;
        public final MediaFormat[] videoFormats;
        public final MediaFormat[] audioFormats;

        /** @param durationMs the duration, or {@link ExoPlayer#UNKNOWN_TIME} (live, or unknown) */
        public Info(long durationMs, MediaFormat[] videoFormats, MediaFormat[] audioFormats) {
            this.durationMs = durationMs;
            this.videoFormats = videoFormats;
            this.audioFormats = audioFormats;
        }
    }
}
