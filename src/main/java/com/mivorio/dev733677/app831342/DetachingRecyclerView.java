/*
 * A RecyclerView that, once its normal detach handling has run, drops its adapter whenever it
 * leaves a window.
 */
package com.mivorio.dev733677.app831342;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Clears the adapter on detach.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the existing item views, so the detached view
        // keeps no adapter.
        swapAdapter(null, true);
    }
}
