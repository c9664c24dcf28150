/*
 * Back-button handler for the image preview that runs the activity's back handling and then calls
 * finish explicitly.
 */
package com.elnoren.mobile.settings;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    BackClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.onBackPressed();
        activity.finish();
    }
}
