/*
 * Checkbox listener for one row. It forwards the row's ClearCacheItem and its new checked state to
 * the adapter's action listener, and does nothing while the adapter has no listener set.
 */
package com.elnoren.mobile.main.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.main.Model.ClearCacheItem;

/**
 * Tells the adapter's action listener that the item's box was checked or cleared.
 */
class ClearCacheItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ClearCacheItemAdapter owner;
    final ClearCacheItem item;

    ClearCacheItemCheckedListener(ClearCacheItemAdapter owner, ClearCacheItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.actionListener != null) {
            owner.actionListener.setItemSelected(item, isChecked);
        }
    }
}
