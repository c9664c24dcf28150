package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles the selection of the tapped recipient and refreshes the send button color to match. Taps
 * are ignored while the adapter has no rows.
 */
class RecipientItemClickListener implements AdapterView.OnItemClickListener {
    final RecipientSelectActivity activity;

    RecipientItemClickListener(RecipientSelectActivity recipientSelectActivity) {
        this.activity = recipientSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter.getCount() > 0) {
            activity.adapter.toggleSelect(position);
            activity.updateSendButtonColor();
        }
    }
}
