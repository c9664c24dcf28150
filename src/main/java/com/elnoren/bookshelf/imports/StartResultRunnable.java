package com.elnoren.bookshelf.imports;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.core.ResourceHelper;

class StartResultRunnable implements Runnable {

    final ScanImportPopup.ScanResultTask task;

    final ScanImportPopup popup;

    final Intent intent;

    StartResultRunnable(final ScanImportPopup.ScanResultTask task,
                        final ScanImportPopup popup, final Intent intent) {
        this.task = task;
        this.popup = popup;
        this.intent = intent;
    }

    @Override
    public void run() {
        popup.dismiss();
        // The transition call after this one casts the popup's context to Activity, so the popup
        // must have been built with an Activity context.
        popup.startResultActivity(popup.context, intent);
        ((Activity) (popup.context)).overridePendingTransition(
                ResourceHelper
                        .getResourceId(popup.context, "anim", "slide_in_right"),
                ResourceHelper
                        .getResourceId(popup.context, "anim", "scale_out_left")
        );
    }
}
