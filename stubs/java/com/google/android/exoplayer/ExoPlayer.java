// Stand-in for ExoPlayer 1.x's ExoPlayer interface: the player API the app uses, with a small
// implementation that reads its sources on a background thread and keeps time with SystemClock.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
    long UNKNOWN_TIME = -1;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayWhenReadyCommitted();
        void onPlayerError(ExoPlaybackException error);
    }

    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    void prepare(TrackRenderer... renderers);
    void addListener(Listener listener);
    void removeListener(Listener listener);

    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();

    int getPlaybackState();
    long getCurrentPosition();
    long getDuration();

    void seekTo(long positionMs);
    void stop();
    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);
    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    int getTrackCount(int rendererIndex);
    MediaFormat getTrackFormat(int rendererIndex, int trackIndex);
    void setSelectedTrack(int rendererIndex, int trackIndex);
    int getSelectedTrack(int rendererIndex);

    final class Factory {

        private Factory() {
        }

        /** Creates a player; no I/O, no thread. Events go to this thread's looper, or the main one. */
        public static ExoPlayer newInstance(int rendererCount) {
            // The real factory starts the player's internal playback thread here; this player
            // starts a thread only for each prepare.
            return new Player(rendererCount);
        }

        /**
         * The player. Public methods may be called from any thread; listener events are posted to
         * {@code handler}. A prepare reads the renderers' sources on a new thread and posts the
         * result back; results of an older prepare (or of a released player) are dropped.
         */
        private static final class Player implements ExoPlayer {

            private final Handler handler;
            private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
            private TrackRenderer[] renderers = new TrackRenderer[0];
            private MediaFormat[][] tracks = new MediaFormat[0][];
            private int[] selectedTracks;
            private int state = STATE_IDLE;
            private boolean playWhenReady;
            private boolean released;
            private int generation;
            private long durationMs = UNKNOWN_TIME;
            private long positionMs;
            private long clockMs;
            /** When the first buffer is full: a prepared source buffers for BUFFERING_MS of the clock. */
            private long readyAtMs;
            /**
             * This is a fixed delay. The real player stays in buffering until its renderers have
             * loaded enough media, not for a set time.
             */
            private static final long BUFFERING_MS = 500;

            Player(int rendererCount) {
                Looper looper = Looper.myLooper();
                handler = new Handler(looper != null ? looper : Looper.getMainLooper());
                selectedTracks = new int[Math.max(rendererCount, 0)];
            }

            @Override
            public synchronized void prepare(TrackRenderer... given) {
                if (released) return;
                if (given != null && given.length > 0) renderers = given.clone();
                if (renderers.length == 0) return;
                if (selectedTracks.length < renderers.length) {
                    selectedTracks = Arrays.copyOf(selectedTracks, renderers.length);
                }
                syncClock();
                final int id = ++generation;
                final TrackRenderer[] targets = renderers;
                tracks = new MediaFormat[0][];
                setState(STATE_PREPARING);
                Thread worker = new Thread(() -> load(id, targets), "ExoPlayer:prepare");
                worker.setDaemon(true);
                worker.start();
            }

            /** Runs on the worker thread: prepares each distinct source once. */
            private void load(int id, TrackRenderer[] targets) {
                Map<SampleSource, SampleSource.Info> infos = new IdentityHashMap<>();
                try {
                    for (TrackRenderer renderer : targets) {
                        SampleSource source = renderer == null ? null : renderer.getSource();
                        if (source != null && !infos.containsKey(source)) {
                            if (!isCurrent(id)) return;
                            infos.put(source, source.prepare());
                        }
                    }
                    handler.post(() -> onPrepared(id, targets, infos));
                } catch (Exception e) {
                    handler.post(() -> onPrepareFailed(id, e));
                }
            }

            private synchronized boolean isCurrent(int id) {
                return !released && id == generation;
            }

            private synchronized void onPrepared(int id, TrackRenderer[] targets,
                    Map<SampleSource, SampleSource.Info> infos) {
                if (!isCurrent(id)) return;
                long duration = infos.isEmpty() ? UNKNOWN_TIME : 0;
                for (SampleSource.Info info : infos.values()) {
                    duration = duration == UNKNOWN_TIME || info.durationMs == UNKNOWN_TIME
                            ? UNKNOWN_TIME : Math.max(duration, info.durationMs);
                }
                durationMs = duration;
                tracks = new MediaFormat[targets.length][];
                for (int i = 0; i < targets.length; i++) {
                    SampleSource.Info info = targets[i] == null ? null : infos.get(targets[i].getSource());
                    tracks[i] = info == null ? new MediaFormat[0] : targets[i].getTracks(info);
                }
                if (durationMs != UNKNOWN_TIME) positionMs = Math.min(positionMs, durationMs);
                clockMs = SystemClock.uptimeMillis();
                readyAtMs = clockMs + BUFFERING_MS;
                setState(STATE_BUFFERING);
            }

            private synchronized void onPrepareFailed(int id, Exception e) {
                if (!isCurrent(id)) return;
                syncClock();
                setState(STATE_IDLE);
                final ExoPlaybackException error = new ExoPlaybackException(e);
                post(listener -> listener.onPlayerError(error));
            }

            /** Brings the state and position up to the clock; notices the end of a known duration. */
            private void syncClock() {
                long now = SystemClock.uptimeMillis();
                if (state == STATE_BUFFERING && now >= readyAtMs) {
                    clockMs = readyAtMs;
                    setState(STATE_READY);
                }
                // Here the position is the uptime that passes while ready and playing, with
                // nothing rendered. The real player reads the position from its renderers' media
                // clock.
                if (state == STATE_READY && playWhenReady) positionMs += now - clockMs;
                clockMs = now;
                if (state == STATE_READY && durationMs != UNKNOWN_TIME && positionMs >= durationMs) {
                    positionMs = durationMs;
                    setState(STATE_ENDED);
                }
            }

            private void setState(int newState) {
                if (state != newState) {
                    state = newState;
                    postStateChanged();
                }
            }

            private void postStateChanged() {
                final boolean play = playWhenReady;
                final int playbackState = state;
                post(listener -> listener.onPlayerStateChanged(play, playbackState));
            }

            /** Delivers an event to the listeners on the event handler's thread. */
            private void post(final Event event) {
                handler.post(() -> {
                    for (Listener listener : listeners) {
                        event.sendTo(listener);
                    }
                });
            }

            private interface Event {
                void sendTo(Listener listener);
            }

            @Override
            public void addListener(Listener listener) {
                listeners.add(listener);
            }

            @Override
            public void removeListener(Listener listener) {
                listeners.remove(listener);
            }

            @Override
            public synchronized void setPlayWhenReady(boolean play) {
                syncClock();
                if (playWhenReady == play) return;
                playWhenReady = play;
                postStateChanged();
                post(Listener::onPlayWhenReadyCommitted);
            }

            @Override
            public synchronized boolean getPlayWhenReady() {
                return playWhenReady;
            }

            @Override
            public synchronized int getPlaybackState() {
                syncClock();
                return state;
            }

            @Override
            public synchronized long getCurrentPosition() {
                syncClock();
                return positionMs;
            }

            @Override
            public synchronized long getDuration() {
                syncClock();
                return durationMs;
            }

            @Override
            public synchronized void seekTo(long ms) {
                syncClock();
                positionMs = Math.max(0, durationMs == UNKNOWN_TIME ? ms : Math.min(ms, durationMs));
                // A seek here keeps the current state, or moves from ENDED to READY at once. The
                // real player goes back to buffering after a seek.
                if (state == STATE_ENDED && positionMs < durationMs) {
                    setState(STATE_READY);
                }
            }

            @Override
            public synchronized void stop() {
                syncClock();
                generation++;
                setState(STATE_IDLE);
            }

            @Override
            public synchronized void release() {
                syncClock();
                generation++;
                released = true;
                state = STATE_IDLE;
                listeners.clear();
            }

            @Override
            public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
                // The message runs at once on the calling thread. The real sendMessage only queues
                // it for the playback thread and returns.
                blockingSendMessage(target, messageType, message);
            }

            /** Both send methods deliver on the calling thread, before returning. */
            @Override
            public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
                synchronized (this) {
                    if (released || target == null) return;
                }
                try {
                    target.handleMessage(messageType, message);
                } catch (final ExoPlaybackException e) {
                    post(listener -> listener.onPlayerError(e));
                }
            }

            @Override
            public synchronized int getTrackCount(int rendererIndex) {
                return rendererIndex < tracks.length ? tracks[rendererIndex].length : 0;
            }

            @Override
            public synchronized MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
                return tracks[rendererIndex][trackIndex];
            }

            @Override
            public synchronized void setSelectedTrack(int rendererIndex, int trackIndex) {
                // The index is only recorded and no renderer changes track. The real player
                // applies the selection on its playback thread.
                selectedTracks[rendererIndex] = trackIndex;
            }

            @Override
            public synchronized int getSelectedTrack(int rendererIndex) {
                return selectedTracks[rendererIndex];
            }
        }
    }
}
