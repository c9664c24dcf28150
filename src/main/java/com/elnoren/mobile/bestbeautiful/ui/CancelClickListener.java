/*
 * Dialog button handler that calls submitProfileChange on the owning fragment, whatever button
 * index it receives.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PublishFragment owner;

    CancelClickListener(PublishFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.submitProfileChange();
    }
}
