/*
 * Confirm handler for the image preview that returns RESULT_OK, with the activity's intent field
 * as the result data, and then finishes the activity.
 */
package com.elnoren.mobile.settings;

import android.app.Activity;
import android.view.View;

class SaveResultClickListener implements View.OnClickListener {
    final ImagePreviewActivity activity;

    SaveResultClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        activity.setResult(Activity.RESULT_OK, activity.intent);
        // setResult runs before finish so the result is delivered to the calling activity.
        activity.finish();
    }
}
