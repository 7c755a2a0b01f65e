// Stand-in for ExoPlayer 1.x's MediaCodecVideoTrackRenderer: offers its source's video tracks and
// keeps the Surface it is given; nothing is decoded or drawn.
package com.google.android.exoplayer;

import android.content.Context;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    private final SampleSource source;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source,
            MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs) {
        this.source = source;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }

    @Override
    SampleSource getSource() {
        return source;
    }

    @Override
    MediaFormat[] getTracks(SampleSource.Info info) {
        return info.videoFormats;
    }
}
