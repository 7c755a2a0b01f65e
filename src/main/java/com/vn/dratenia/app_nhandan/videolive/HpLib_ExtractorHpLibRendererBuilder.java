/*
 * Builds the video and audio ExoPlayer renderers for one URI and hands them to a VideoPlayer.
 * buildRenderers does everything in one synchronous call: meter into URI data source, into one
 * extractor sample source, into both renderers, then onRenderers. Nothing is left pending, so
 * cancel has nothing to stop.
 */
package com.vn.dratenia.app_nhandan.videolive;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * A {@link HpLib_RendererBuilder} that plays a URI through an {@link ExtractorSampleSource}.
 */
class HpLib_ExtractorHpLibRendererBuilder implements HpLib_RendererBuilder {

    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * The allocator hands out 64 KiB segments, and the sample source buffer is capped at 256 ×
     * 65,536 = 16,777,216 bytes (16 MiB).
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public HpLib_ExtractorHpLibRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        // Build the video and audio renderers.
        Handler mainHandler = player.getMainHandler();
        DefaultBandwidthMeter  bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);
        DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter,
                userAgent);

        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource,
                allocator, BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT);
        // Scales frames to fit the surface and allows 5000 ms of joining time. It reads from the
        // same sampleSource as the audio renderer, so both renderers use one extracted stream.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
                sampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,5000);

        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT,null,true);
        // Invoke the callback.
        TrackRenderer[] renderers = new TrackRenderer[2];
        renderers[VideoPlayer.TYPE_VIDEO] = videoRenderer;
        // The array has two slots: audio goes at index 1 and video at VideoPlayer.TYPE_VIDEO. That
        // constant must name the other slot, or audio overwrites video.
        renderers[1] = audioRenderer;
        player.onRenderers(renderers,bandwidthMeter);
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

}
