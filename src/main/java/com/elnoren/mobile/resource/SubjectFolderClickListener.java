/*
 * Single click handler for the folder-creator screen that dispatches on the clicked view's id. The
 * left title button acts as back, the right one submits through the activity, and the clear button
 * empties the name field.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.core.R;

class SubjectFolderClickListener implements View.OnClickListener {

    final SubjectFolderCreatorActivity activity;

    SubjectFolderClickListener(SubjectFolderCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == R.id.btnRight) {
            activity.submit();
        } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.ibtn_clear) {
            activity.nameEditText.setText("");
        }
    }

}
