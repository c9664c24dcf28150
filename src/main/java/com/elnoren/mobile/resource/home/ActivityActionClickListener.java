/*
 * Forwards a view click to the owning search activity's submitSearch, holding that activity as its
 * only state.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {

    final NewHomeSearchActivity activity;

    ActivityActionClickListener(NewHomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submitSearch();
    }
}
