package com.vn.dratenia.app_nhandan.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list whose height follows its items, for lists inside a scroll view; the support library's
 * auto-measure does the measuring.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
