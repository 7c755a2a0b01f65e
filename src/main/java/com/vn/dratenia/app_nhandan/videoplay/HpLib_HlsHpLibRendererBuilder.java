/*
 * Builds the video and audio renderers that play one HLS URL and hands them to a VideoPlayer.
 * buildRenderers creates an allocator, a bandwidth meter and a data source that reports to the
 * meter. It feeds them into a single HlsSampleSource, which both the video and the audio renderer
 * read from. The renderers go into array slots named by the player's type constants, and the array
 * and the meter are passed to player.onRenderers in one synchronous call.
 */
package com.vn.dratenia.app_nhandan.videoplay;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * A {@link HpLib_RendererBuilder} that plays an HLS playlist through an {@link HlsSampleSource},
 * which reports its loads to the player.
 */
class HpLib_HlsHpLibRendererBuilder implements HpLib_RendererBuilder {

    /**
     * Each allocator segment is 64 KiB, and with 256 of them the buffer limit given to the sample
     * source is 65,536 × 256 = 16,777,216 bytes (16 MiB).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;

    /**
     * Kept from the constructor and read only when buildRenderers runs, so the URL string is
     * parsed only at build time.
     */
    private final Context context;
    private final String userAgent;
    private final String url;

    public HpLib_HlsHpLibRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        Handler mainHandler = player.getMainHandler();
        // The meter posts on the player's main handler and has no listener of its own. The data
        // source records its downloads in it, and the same meter is later handed to the player.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);
        DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);

        // Load events reach the player on the main handler, tagged with TYPE_VIDEO as the source
        // id.
        HlsSampleSource sampleSource = new HlsSampleSource(Uri.parse(url), dataSource, allocator,
                BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT, mainHandler, player, VideoPlayer.TYPE_VIDEO);
        // Frames are scaled to fit the surface, and 5000 is the joining time in milliseconds the
        // video renderer is allowed.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
                sampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000);
        // Reads the same sample source as the video renderer, with no DRM session manager passed.
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT, null, true);

        // Only the video and audio slots are filled, so any other slot the player's count allows
        // stays null.
        TrackRenderer[] renderers = new TrackRenderer[VideoPlayer.RENDERER_COUNT];
        renderers[VideoPlayer.TYPE_VIDEO] = videoRenderer;
        renderers[VideoPlayer.TYPE_AUDIO] = audioRenderer;
        player.onRenderers(renderers, bandwidthMeter);
    }

    /**
     * The build finishes inside buildRenderers, so there is nothing to cancel.
     */
    @Override
    public void cancel() {
    }

}
