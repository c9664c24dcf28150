/*
 * Row click handler for the dynamic list: it resolves the clicked item through the adapter view
 * and opens it through the owning fragment with action 1.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.note.model.NoteContextHolder;
import com.gartetor.util.StringUtils3;

import org.greenrobot.eventbus.EventBus;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicListFragment owner;

    DynamicItemClickListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicDataInfo dynamicDataInfo = (DynamicDataInfo) parent.getItemAtPosition(position);
        // A null item is ignored, so no event is posted and no callback runs.
        if (dynamicDataInfo != null) {
            // While a search keyword is set, a NoteContextHolder carrying the fragment's activity
            // is posted on the default EventBus before the item opens.
            if (!StringUtils3.isEmpty(this.owner.searchKeyword)) {
                EventBus.getDefault().post(new NoteContextHolder(this.owner.activity));
            }

            // The share-search callback is told of the click before the item opens, whether or not
            // a search is active.
            if (this.owner.shareSearchCallback != null) {
                this.owner.shareSearchCallback.onItemClick();
            }

            this.owner.openDynamicByAction(dynamicDataInfo, 1);
        }

    }
}
