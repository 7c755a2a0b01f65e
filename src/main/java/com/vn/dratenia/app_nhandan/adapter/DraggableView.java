package com.vn.dratenia.app_nhandan.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player's page: a DraggablePanel view whose dragging by touch can be turned off, as in
 * fullscreen.
 */
public class DraggableView extends com.github.pedrovgs.DraggableView {
    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDraggableView() {
        setTouchEnabled(true);
    }

    public void disableDraggableView() {
        setTouchEnabled(false);
    }
}
