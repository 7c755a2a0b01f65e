// Stand-in for ExoPlayer 1.x's DefaultBandwidthMeter: the estimate is the bitrate of the last
// transfer DefaultUriDataSource reported, -1 before any.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public class DefaultBandwidthMeter implements BandwidthMeter {

    private static final long NO_ESTIMATE = -1;

    private final Handler eventHandler;
    private final EventListener eventListener;
    private long bitrateEstimate = NO_ESTIMATE;

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    /** Called by DefaultUriDataSource (on any thread) when a transfer ends. */
    void onTransfer(final long bytes, final long elapsedMs) {
        if (bytes <= 0 || elapsedMs <= 0) {
            return;
        }
        final long bitrate = bytes * 8000 / elapsedMs;
        synchronized (this) {
            bitrateEstimate = bitrate;
        }
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onBandwidthSample((int) elapsedMs, bytes, bitrate));
        }
    }
}
