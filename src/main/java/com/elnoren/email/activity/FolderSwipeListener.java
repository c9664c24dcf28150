/*
 * Receives swipe start and end events for folder rows. Both handlers have empty bodies, so swiping
 * changes no state in CreateFolderActivity.
 */
package com.elnoren.email.activity;

import com.elnoren.email.pulltorefrsh.library.swipemenu.listener.ItemSwipeStateListener;

class FolderSwipeListener implements ItemSwipeStateListener {

    final CreateFolderActivity activity;

    FolderSwipeListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public void onSwipeEnd(int position) {

    }
}
