/*
 * Positive-button handler for the single-delete dialog. It keeps the bookmark chosen when the
 * dialog was built and passes it to deleteBookmark, which picks the local or server path by type.
 */
package com.elnoren.mobile.bookmark;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final BookmarkListFragment fragment;

    private final Bookmark bookmark;

    DeleteConfirmListener(BookmarkListFragment fragment, Bookmark bookmark) {
        this.fragment = fragment;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteBookmark(bookmark);
    }
}
