/*
 * Gesture listener for the stacked pages: a back gesture slides the top page out when more than
 * one is stacked, then returns the base class's result.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class CenterBackHandler extends ContextBoundTask {
    final VideoCenterFragment owner;
    CenterBackHandler(VideoCenterFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override public boolean onBackGesture() {
        if (owner.pageViews.size() > 1) {
            owner.animatePages(false);
        }
        return super.onBackGesture();
    }
}
