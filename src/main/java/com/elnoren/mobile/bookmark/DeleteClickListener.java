/*
 * Delete click that ignores clicks isFastClick reports as too quick, otherwise passes the bound
 * bookmark to the adapter listener's onDelete.
 */
package com.elnoren.mobile.bookmark;

import android.view.View;

import com.android.common.utils.CommonUtils;

class DeleteClickListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    final Bookmark bk;

    DeleteClickListener(BookmarkAdapter bookmarkAdapter, Bookmark bookmark) {
        adapter = bookmarkAdapter;
        bk = bookmark;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick())
            adapter.listener.onDelete(bk);
    }
}
