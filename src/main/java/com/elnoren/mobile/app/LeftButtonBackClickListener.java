/*
 * Click handler that routes the tap to the activity's back handling, which lets the result
 * fragment consume it first.
 */
package com.elnoren.mobile.app;

import android.view.View;

class LeftButtonBackClickListener implements View.OnClickListener {
    final SearchActivity3 activity;

    LeftButtonBackClickListener(SearchActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
