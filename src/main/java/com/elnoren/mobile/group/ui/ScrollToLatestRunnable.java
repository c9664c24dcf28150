/*
 * Smooth-scrolls the editor's selected-image list to its end.
 */
package com.elnoren.mobile.group.ui;

import android.support.v7.widget.LinearLayoutManager;

class ScrollToLatestRunnable implements Runnable {

    final ReplyEditorFragment owner;

    ScrollToLatestRunnable(ReplyEditorFragment owner) {
        this.owner = owner;
    }

    /**
     * Targets the position equal to the adapter's item count; the layout manager must be a
     * LinearLayoutManager, or the cast fails.
     */
    @Override
    public void run() {
        ((LinearLayoutManager) this.owner.selectedImageList.getLayoutManager()).smoothScrollToPosition(this.owner.selectedImageList, null, this.owner.imageAdapter.getItemCount());
    }

}
