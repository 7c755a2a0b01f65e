// Stand-in for ExoPlayer 1.x's MediaCodecSelector: only the DEFAULT instance the renderers take.
package com.google.android.exoplayer;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
