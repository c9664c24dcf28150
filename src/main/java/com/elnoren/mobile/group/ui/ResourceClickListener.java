/*
 * Click handler that makes GroupResourceActivity reload the group, whichever view was clicked.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ResourceClickListener implements View.OnClickListener {
    private final GroupResourceActivity activity;

    ResourceClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.loadGroup();
    }
}
