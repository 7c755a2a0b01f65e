package com.vn.dratenia.app_nhandan.start;

import android.content.Context;
import android.net.Uri;

import com.vn.dratenia.app_nhandan.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Brings up the news API stand-in (stubs/api/server.py) on the port of the app's own URL_* setting,
 * unless something already answers there; it stops with the JVM.
 */
public final class ApiServer {
    private static Process process;

    private ApiServer() {
    }

    /**
     * Synchronized so that two callers cannot both find the port closed and each start a server.
     */
    public static synchronized void ensureRunning(Context context) {
        Uri api = Uri.parse(context.getString(R.string.URL_MENU));
        String host = api.getHost();
        // Uri.getPort returns -1 when the URL has no explicit port, so URL_MENU must carry one.
        int port = api.getPort();
        if (answers(host, port)) {
            return;
        }
        try {
            File log = new File("target/api-server.log");
            process = new ProcessBuilder("python3", "stubs/api/server.py", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls every 100 ms for up to 15 s, and gives up early if the process has already
            // exited.
            long deadline = System.currentTimeMillis() + 15000;
            while (!answers(host, port)) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("the API stand-in did not start; see " + log);
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("the API stand-in did not start", e);
        }
    }

    /**
     * A plain TCP connect with a 500 ms timeout. Any IOException, whether refused or timed out,
     * counts as nothing listening.
     */
    private static boolean answers(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
