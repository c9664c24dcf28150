/*
 * Sends taps on the hidden header back button to onBackPressed, which closes an open preview popup
 * first.
 */
package com.elnoren.mobile.feedback;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    BackClickListener(FeedbackActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
