/*
 * A tap anywhere on the toolbar calls scrollToTop, which does nothing when the first list row is
 * already visible.
 */
package com.elnoren.mobile.bookmark;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    private final BookmarkListFragment fragment;

    ToolbarClickListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToTop();
    }
}
