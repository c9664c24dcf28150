/*
 * Routes toolbar clicks on EditMissionActivity by view id, and for the right button and the second
 * left button also by the activity's editMode.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.gartetor.core.R;

class EditMissionToolbarListener implements View.OnClickListener {
    final EditMissionActivity activity;

    EditMissionToolbarListener(EditMissionActivity editMissionActivity)
    {
        this.activity = editMissionActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLeft) {
            this.activity.onBackPressed();
        } else if (id == R.id.btnLeft2) {
            // The second left button reloads only in mode 1; in any other mode the tap does
            // nothing.
            if (this.activity.editMode == 1) {
                this.activity.reloadActivityList();
            }
        } else if (id == R.id.btnRight) {
            // Mode 0 opens group creation, mode 1 submits the missions, and any other mode saves
            // the group order.
            if (this.activity.editMode == 0) {
                this.activity.groupFragment.openCreateGroup();
            } else if (this.activity.editMode == 1) {
                this.activity.activityFragment.submitMissions();
            } else {
                this.activity.groupFragment.saveOrder();
            }
        } else if (id == io.vov.vitamio.R.id.tvTitle) {
            this.activity.updateTitleArrow(true);
            this.activity.showModeMenu();
        }
    }
}
