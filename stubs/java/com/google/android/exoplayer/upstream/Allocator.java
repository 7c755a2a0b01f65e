// Stand-in for ExoPlayer 1.x's Allocator: the buffer pool type sample sources take (the stand-in
// sources buffer nothing).
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
