/*
 * Hides the activity's bottom panel whenever the message input gains focus; losing focus changes
 * nothing.
 */
package com.elnoren.mobile.feedback;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final FeedbackActivity activity;

    FocusChangeListener(FeedbackActivity ac) {
        activity = ac;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.bottomPanel.setVisibility(View.GONE);
        }
    }
}
