package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.main.Model.ClearCacheItem;

/**
 * Forwards a click to the adapter's actionListener for the item this listener was built with.
 */
class ClearCacheItemClickListener implements View.OnClickListener {
    final ClearCacheItem item;
    final ClearCacheItemAdapter owner;

    ClearCacheItemClickListener(ClearCacheItemAdapter owner, ClearCacheItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives the click; a
        // null listener makes the click do nothing.
        if (this.owner.actionListener != null) {
            this.owner.actionListener.onItemOpened(this.item);
        }

    }
}
