/*
 * Positive-button handler from confirmClearAll that starts the fragment's server-side clear of all
 * bookmarks; the which value is not checked.
 */
package com.elnoren.mobile.bookmark;

import android.content.DialogInterface;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    private final BookmarkListFragment fragment;

    ClearAllConfirmListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface v, int which) {
        fragment.clearAll();
    }
}
