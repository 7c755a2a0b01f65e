package com.vn.dratenia.app_nhandan.videolive;

/**
 * Builds a list of renderers for {@link VideoPlayer}.
 */
public interface HpLib_RendererBuilder {

    /**
     * Builds renderers for playback.
     *
     * @param player The player for which renderers are being built. {@link VideoPlayer#onRenderers}
     *     should be invoked once the renderers have been built.
     */
    void buildRenderers(VideoPlayer player);

    /**
     * Cancels the current build operation, if there is one.
     */
    void cancel();

}
