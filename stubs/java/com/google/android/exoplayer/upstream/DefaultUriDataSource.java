// Stand-in for ExoPlayer 1.x's DefaultUriDataSource: reads http(s) URIs through HttpURLConnection
// (with the given User-Agent) and file:// URIs through a FileInputStream.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultUriDataSource implements DataSource {

    private static final int TIMEOUT_MS = 8000;

    private final BandwidthMeter bandwidthMeter;
    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream stream;
    private long bytesRead;
    private long openedAtMs;

    /**
     * context is not kept. The real class uses it to open asset and content URIs.
     */
    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
        this.bandwidthMeter = bandwidthMeter;
        this.userAgent = userAgent;
    }

    /** Any other scheme, an empty URI, a non-2xx answer or a missing file is an IOException. */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        close();
        bytesRead = 0;
        openedAtMs = SystemClock.elapsedRealtime();
        Uri uri = dataSpec.uri;
        String scheme = uri == null ? null : uri.getScheme();
        try {
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) throw new IOException("HTTP " + code + " for " + uri);
                stream = connection.getInputStream();
                return connection.getContentLength();
            } else if ("file".equalsIgnoreCase(scheme) && uri.getPath() != null) {
                File file = new File(uri.getPath());
                stream = new FileInputStream(file);
                return file.length();
            }
            // Asset and content URIs and scheme-less paths end here as unsupported. The real class
            // opens them: it reads a scheme-less URI as a file and any other scheme over HTTP.
            throw new IOException("Unsupported URI: \"" + uri + "\"");
        } catch (IOException | RuntimeException e) {
            try {
                close();
            } catch (IOException ignored) {
                // Already failing.
            }
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (stream == null) throw new IOException("Not open");
        int read = stream.read(buffer, offset, readLength);
        if (read > 0) bytesRead += read;
        return read;
    }

    /** Closes the stream and tells a DefaultBandwidthMeter about the transfer. */
    @Override
    public void close() throws IOException {
        try {
            if (stream != null) stream.close();
        } finally {
            if (connection != null) connection.disconnect();
            if (stream != null && bandwidthMeter instanceof DefaultBandwidthMeter) {
                ((DefaultBandwidthMeter) bandwidthMeter).onTransfer(bytesRead,
                        SystemClock.elapsedRealtime() - openedAtMs);
            }
            stream = null;
            connection = null;
        }
    }
}
