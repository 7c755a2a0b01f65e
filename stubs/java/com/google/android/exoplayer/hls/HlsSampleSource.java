// Stand-in for ExoPlayer 1.x's HlsSampleSource: reads an HLS master or media playlist to learn the
// stream's variants and duration; media segments are not loaded.
package com.google.android.exoplayer.hls;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HlsSampleSource implements SampleSource {

    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs);
        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);
        void onLoadCanceled(int sourceId, long bytesLoaded);
        void onLoadError(int sourceId, IOException e);
        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);
        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long positionMs);
    }

    /** The load type and trigger reported for playlist loads (values of this stand-in). */
    private static final int TYPE_PLAYLIST = 4;
    private static final int TRIGGER_INITIAL = 1;
    private static final int MAX_PLAYLIST_BYTES = 1024 * 1024;
    private static final long UNKNOWN = ExoPlayer.UNKNOWN_TIME;
    private static final int NO_VALUE = MediaFormat.NO_VALUE;
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");

    private final Uri uri;
    private final DataSource dataSource;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;

    /**
     * The real constructor takes an HlsChunkSource and a LoadControl. This one reads the playlist
     * from uri through dataSource itself, and allocator and bufferSizeContribution are not used.
     */
    public HlsSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
            int bufferSizeContribution, Handler eventHandler, EventListener eventListener,
            int eventSourceId) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
    }

    /**
     * Media playlist: one video track. Master playlist: an adaptive video track, then one per
     * variant; the duration comes from the first variant's media playlist.
     */
    @Override
    public Info prepare() throws IOException {
        // This call blocks until both playlists are read. The real source's prepare is polled and
        // returns false until its chunk source has loaded.
        List<String> lines = load(uri, null);
        MediaFormat[] audio = {new MediaFormat(MimeTypes.AUDIO_AAC, false, NO_VALUE, NO_VALUE)};
        List<Format> variants = new ArrayList<>();
        List<String> variantUris = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            if (!lines.get(i).startsWith("#EXT-X-STREAM-INF:")) continue;
            String attributes = lines.get(i).substring("#EXT-X-STREAM-INF:".length());
            Matcher size = RESOLUTION.matcher(attributes);
            Matcher bandwidth = BANDWIDTH.matcher(attributes);
            boolean sized = size.find();
            variants.add(new Format(Integer.toString(variants.size()), MimeTypes.VIDEO_H264,
                    sized ? Integer.parseInt(size.group(1)) : NO_VALUE,
                    sized ? Integer.parseInt(size.group(2)) : NO_VALUE,
                    bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : NO_VALUE));
            do {
                i++;
            } while (i < lines.size() && lines.get(i).startsWith("#"));
            if (i == lines.size()) throw fail(new IOException("Variant without a URI in " + uri));
            variantUris.add(lines.get(i));
        }
        if (variants.isEmpty()) {
            MediaFormat video = new MediaFormat(MimeTypes.VIDEO_H264, false, NO_VALUE, NO_VALUE);
            return new Info(mediaDuration(lines, uri), new MediaFormat[] {video}, audio);
        }
        MediaFormat[] video = new MediaFormat[variants.size() + 1];
        int maxWidth = NO_VALUE;
        int maxHeight = NO_VALUE;
        for (int i = 0; i < variants.size(); i++) {
            Format variant = variants.get(i);
            video[i + 1] = new MediaFormat(variant.mimeType, false, variant.width, variant.height);
            maxWidth = Math.max(maxWidth, variant.width);
            maxHeight = Math.max(maxHeight, variant.height);
        }
        video[0] = new MediaFormat(MimeTypes.VIDEO_H264, true, maxWidth, maxHeight);
        Uri first;
        try {
            first = Uri.parse(URI.create(uri.toString()).resolve(variantUris.get(0)).toString());
        } catch (IllegalArgumentException e) {
            throw fail(new IOException("Bad variant URI " + variantUris.get(0) + " in " + uri, e));
        }
        return new Info(mediaDuration(load(first, variants.get(0)), first), video, audio);
    }

    /** The sum of a media playlist's #EXTINF durations, or UNKNOWN_TIME without #EXT-X-ENDLIST. */
    private long mediaDuration(List<String> lines, Uri playlistUri) throws IOException {
        double seconds = 0;
        boolean ended = false;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                try {
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
                } catch (NumberFormatException e) {
                    throw fail(new IOException("Bad #EXTINF in " + playlistUri + ": " + line));
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                throw fail(new IOException("Not a media playlist: " + playlistUri));
            }
        }
        return ended ? Math.round(seconds * 1000) : UNKNOWN;
    }

    /** Reads a playlist as trimmed, non-blank lines, and reports the load to the listener. */
    private List<String> load(Uri playlistUri, Format format) throws IOException {
        long startMs = SystemClock.elapsedRealtime();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            synchronized (dataSource) {
                long length = dataSource.open(new DataSpec(playlistUri));
                post(() -> eventListener.onLoadStarted(eventSourceId, length, TYPE_PLAYLIST,
                        TRIGGER_INITIAL, format, UNKNOWN, UNKNOWN));
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = dataSource.read(buffer, 0, buffer.length)) != -1; ) {
                        bytes.write(buffer, 0, n);
                        if (bytes.size() > MAX_PLAYLIST_BYTES) {
                            throw new IOException("Playlist too large: " + playlistUri);
                        }
                    }
                } finally {
                    dataSource.close();
                }
            }
        } catch (IOException e) {
            throw fail(e);
        }
        long endMs = SystemClock.elapsedRealtime();
        post(() -> eventListener.onLoadCompleted(eventSourceId, bytes.size(), TYPE_PLAYLIST,
                TRIGGER_INITIAL, format, UNKNOWN, UNKNOWN, endMs, endMs - startMs));
        List<String> lines = new ArrayList<>();
        for (String line : bytes.toString("UTF-8").replace("\uFEFF", "").split("[\r\n]+")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw fail(new IOException("Not an HLS playlist: " + playlistUri));
        }
        return lines;
    }

    /** Reports a failed load to the listener and returns the error, for throwing. */
    private IOException fail(IOException e) {
        post(() -> eventListener.onLoadError(eventSourceId, e));
        return e;
    }

    private void post(Runnable event) {
        if (eventHandler != null && eventListener != null) eventHandler.post(event);
    }
}
