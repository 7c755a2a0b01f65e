// Stand-in for ExoPlayer 1.x's DummyTrackRenderer: fills an unused renderer slot; it has no
// source and no tracks.
package com.google.android.exoplayer;

public class DummyTrackRenderer extends TrackRenderer {
}
