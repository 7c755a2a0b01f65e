/*
 * Declares a single no-argument callback, onLoadMore, that returns nothing.
 */
package com.vn.dratenia.app_nhandan.adapter;

public interface OnLoadMoreRecycleview {
    void onLoadMore();
}
