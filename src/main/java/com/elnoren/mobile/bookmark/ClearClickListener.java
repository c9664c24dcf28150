/*
 * Click handler for the toolbar's right button; it only opens the clear-all confirmation, and
 * nothing is deleted until that is confirmed.
 */
package com.elnoren.mobile.bookmark;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    private final BookmarkListFragment fragment;

    ClearClickListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmClearAll();
    }
}
