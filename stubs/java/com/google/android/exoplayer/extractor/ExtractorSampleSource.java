// Stand-in for ExoPlayer 1.x's ExtractorSampleSource: a single media file or stream; it checks the
// URI is readable by reading its first bytes, and offers one video and one audio track.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.util.MimeTypes;

import java.io.IOException;

public class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
            int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** The duration is not read from the media: it is UNKNOWN_TIME, and playback runs until released. */
    @Override
    public Info prepare() throws IOException {
        synchronized (dataSource) {
            dataSource.open(new DataSpec(uri));
            try {
                byte[] buffer = new byte[4096];
                int read;
                do {
                    read = dataSource.read(buffer, 0, buffer.length);
                } while (read == 0);
                if (read < 0) {
                    throw new IOException("Empty stream: " + uri);
                }
            } finally {
                dataSource.close();
            }
        }
        return new Info(ExoPlayer.UNKNOWN_TIME,
                new MediaFormat[] {new MediaFormat(MimeTypes.VIDEO_H264, false,
                        MediaFormat.NO_VALUE, MediaFormat.NO_VALUE)},
                new MediaFormat[] {new MediaFormat(MimeTypes.AUDIO_AAC, false,
                        MediaFormat.NO_VALUE, MediaFormat.NO_VALUE)});
    }
}
