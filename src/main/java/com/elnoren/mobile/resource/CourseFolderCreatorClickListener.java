package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Toolbar and input clicks of the course folder editor: back closes it, the right button saves
 * the folder, the clear button empties the name.
 */
class CourseFolderCreatorClickListener implements View.OnClickListener {
    final CourseFolderCreatorActivity activity;

    CourseFolderCreatorClickListener(CourseFolderCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            activity.submit();
        } else if (id == R.id.ibtn_clear) {
            activity.nameInput.setText("");
        }
    }
}
