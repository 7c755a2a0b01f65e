// Stand-in for ExoPlayer 1.x's DrmSessionManager: only the type the audio renderer takes (the app
// passes null).
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
