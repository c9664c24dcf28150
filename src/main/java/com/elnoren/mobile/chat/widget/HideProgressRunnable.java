/*
 * Runnable used by the image status callback. It hides the item's progress bar and notifies the
 * chat list adapter that its data changed, so the rows rebind.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ChatRecordItemView.ImageStatusCallback owner;

    HideProgressRunnable(ChatRecordItemView.ImageStatusCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.itemView.progressBar.setVisibility(View.GONE);
        owner.itemView.chattingActivity.adapter.notifyDataSetChanged();
    }
}
