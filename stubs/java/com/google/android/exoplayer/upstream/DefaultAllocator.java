// Stand-in for ExoPlayer 1.x's DefaultAllocator: keeps its allocation size; nothing is allocated.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    private final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
