// Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer: offers its source's audio tracks;
// nothing is decoded or played.
package com.google.android.exoplayer;

import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys) {
        this.source = source;
    }

    @Override
    SampleSource getSource() {
        return source;
    }

    @Override
    MediaFormat[] getTracks(SampleSource.Info info) {
        return info.audioFormats;
    }
}
