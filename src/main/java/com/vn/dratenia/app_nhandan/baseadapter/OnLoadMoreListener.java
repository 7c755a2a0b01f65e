/*
 * Callback that the video list adapter fires when scrolling nears the end of the list.
 */
package com.vn.dratenia.app_nhandan.baseadapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
