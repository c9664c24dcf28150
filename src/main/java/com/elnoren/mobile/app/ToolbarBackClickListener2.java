/*
 * Click handler for the toolbar's back button that runs the activity's back handling, the same as
 * the system back key.
 */
package com.elnoren.mobile.app;

import android.view.View;

class ToolbarBackClickListener2 implements View.OnClickListener {
    final SearchActivity3 activity;

    ToolbarBackClickListener2(SearchActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
