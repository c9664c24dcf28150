/*
 * Sends a tap on the toolbar's left button to the host activity's back handling, reached through
 * the fragment's hostActivity field.
 */
package com.elnoren.mobile.bookmark;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final BookmarkListFragment fragment;

    BackClickListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hostActivity.onBackPressed();
    }
}
