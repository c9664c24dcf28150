/*
 * Open click that ignores clicks isFastClick reports as too quick, otherwise passes the bound
 * bookmark to the adapter listener's onOpen.
 */
package com.elnoren.mobile.bookmark;

import android.view.View;

import com.android.common.utils.CommonUtils;

class ItemClickListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    final Bookmark bk;

    ItemClickListener(BookmarkAdapter bookmarkAdapter, Bookmark bookmark) {
        adapter = bookmarkAdapter;
        bk = bookmark;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick())
            adapter.listener.onOpen(bk);
    }
}
