/*
 * Back button handler that goes through the activity's onBackPressed, so any back handling the
 * activity overrides also runs.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class PersonDetailBackListener implements View.OnClickListener {
    final ConversationPersonDetailActivity activity;

    PersonDetailBackListener(ConversationPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
