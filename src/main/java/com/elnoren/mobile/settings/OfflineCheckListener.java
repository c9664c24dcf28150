/*
 * Checked-change handler for one row of RssCollectionsAdapter. It maps the checkbox state to
 * readOffline 1 or 0 and lets the adapter update the item and its selected and unselected maps.
 */
package com.elnoren.mobile.settings;

import android.widget.CompoundButton;

class OfflineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RssCollectionsAdapter adapter;
    final int position;

    OfflineCheckListener(RssCollectionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.updateReadOffline(1, position);
        } else {
            adapter.updateReadOffline(0, position);
        }
    }
}
