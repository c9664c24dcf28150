package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Returns the recipients picked on the selection screen to the caller, under the extra
 * "select_data" with RESULT_OK, and then closes the screen. The cast requires the adapter's
 * selected list to be Serializable.
 */
class RecipientConfirmListener implements View.OnClickListener {
    final RecipientSelectActivity activity;

    RecipientConfirmListener(RecipientSelectActivity recipientSelectActivity) {
        this.activity = recipientSelectActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("select_data", (Serializable) activity.adapter.getSelectedList());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
