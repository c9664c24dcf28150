/*
 * Back handler bound to a context. When the activity holds more than one page view, a back press
 * first calls animatePage with false. The return value always comes from the base class, so a
 * single page is left to the default handling.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.Context;

import com.gartetor.util.ContextBoundTask;

class ExpandableContentHandler extends ContextBoundTask {
    final RssContentCenterBaseActivity owner;

    ExpandableContentHandler(RssContentCenterBaseActivity activity, Context context) {
        super(context);
        this.owner = activity;
    }

    @Override
    public boolean handleBack() {
        int size = this.owner.pageViews.size();
        if (size > 1) {
            // A fling back closes the page on top.
            this.owner.animatePage(false);
        }
        return super.handleBack();
    }
}
