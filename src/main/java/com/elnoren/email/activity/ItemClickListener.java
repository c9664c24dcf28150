/*
 * Toggles the checked state of a tapped email in batch-editing mode, then refreshes the action
 * buttons.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final BatchEditingEmailActivity activity;

    ItemClickListener(BatchEditingEmailActivity batchEditingEmailActivity) {
        this.activity = batchEditingEmailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // position 0 is the list header, so adapter positions are shifted by one
        if (this.activity.adapter != null && this.activity.adapter.getCount() > 0 && i != 0) {
            // For example, tapping list position 3 toggles adapter item 2; a tap does nothing when
            // the adapter is missing or empty.
            this.activity.adapter.toggleSelect(i - 1);
            this.activity.updateButtonStates();
        }
    }
}
