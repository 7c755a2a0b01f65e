// Stand-in for ExoPlayer 1.x's TrackRenderer: a component the player drives; this one only tells
// the player which source it reads and which of the source's tracks it offers.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Nothing by default.
    }

    /** The source this renderer reads, or null if it has none. */
    SampleSource getSource() {
        return null;
    }

    /** The tracks this renderer offers once its source is prepared. */
    MediaFormat[] getTracks(SampleSource.Info info) {
        return new MediaFormat[0];
    }
}
