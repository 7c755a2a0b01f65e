// Stand-in for ExoPlayer 1.x's BandwidthMeter: estimates the bitrate of the data read so far.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    /** The estimated bitrate in bits per second, or -1 if there is no estimate yet. */
    long getBitrateEstimate();
}
