/*
 * Checkbox click handler for CollectionSelectAdapter that writes the new checked state into the
 * row's RssCollectionsInfo as readOffline 1 or 0. It then notifies the adapter's
 * OnItemCheckedListener, if one is set.
 */
package com.elnoren.mobile.settings;

import android.view.View;
import android.widget.CompoundButton;

import com.elnoren.mobile.rss.RssCollectionsInfo;

class CollectionCheckListener implements View.OnClickListener {
    final CollectionSelectAdapter adapter;
    final int position;

    CollectionCheckListener(CollectionSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CompoundButton) {
            // By the time onClick runs, the checkbox has already toggled, so isChecked gives the
            // new state.
            boolean checked = ((CompoundButton) v).isChecked();
            RssCollectionsInfo item = adapter.items.get(position);
            // Null entries are skipped entirely, with no update and no notification.
            if (item != null) {
                item.setReadOffline(checked ? 1 : 0);
                if (adapter.listener != null) {
                    adapter.listener.onItemChecked(item, checked);
                }
            }
        }
    }
}
