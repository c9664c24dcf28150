package com.elnoren.mobile.group;

import android.view.View;

/**
 * The header row of the picker saves the resource into the folder being shown.
 */
class SelectButtonClickListener implements View.OnClickListener {
    final GroupResourceSelectActivity activity;

    SelectButtonClickListener(GroupResourceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addResourcesToGroup(activity.currentFolder);
    }
}
