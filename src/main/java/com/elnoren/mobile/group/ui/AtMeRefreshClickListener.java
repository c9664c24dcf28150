/*
 * Click handler that reloads the at-me list through the activity's loadData, the same call the
 * footer's load-more uses.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AtMeRefreshClickListener implements View.OnClickListener {

    final AtMeActivity activity;

    AtMeRefreshClickListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
