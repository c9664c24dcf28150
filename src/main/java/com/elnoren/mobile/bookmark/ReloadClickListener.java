/*
 * Click handler on the reload view shown after a failed first load; it requests the server list
 * again with the full-screen spinner visible.
 */
package com.elnoren.mobile.bookmark;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    private final BookmarkListFragment fragment;

    ReloadClickListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BookmarkListFragment.reloadBookmarks(fragment, false);
    }
}
