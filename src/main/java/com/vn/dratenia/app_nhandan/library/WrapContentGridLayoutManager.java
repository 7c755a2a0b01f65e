package com.vn.dratenia.app_nhandan.library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid whose height follows its items, for grids inside a scroll view; the support library's
 * auto-measure does the measuring.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
