/*
 * Forwards a click on the attached view to the activity's submitSearch.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final GroupOnLineSearchActivity activity;

    SearchClickListener(GroupOnLineSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitSearch();
    }
}
