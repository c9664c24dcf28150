/*
 * Click handler that calls submitSearch on the owning GroupSearchActivity, whichever view was
 * clicked.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class GroupSearchClickListener implements View.OnClickListener {
    final GroupSearchActivity activity;
    GroupSearchClickListener(GroupSearchActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.submitSearch();
    }
}
