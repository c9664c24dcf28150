/*
 * Routes clicks by view id to AddSubjectUnitActivity: the left button goes back, the right button
 * submits the chapter, and the clear icon empties the name field; other ids are ignored.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.core.R;

class AddSubjectUnitClickListener implements View.OnClickListener {
    final AddSubjectUnitActivity activity;

    AddSubjectUnitClickListener(AddSubjectUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == R.id.btnRight) {
            activity.submitChapter();
        } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.iv_clear) {
            activity.nameEdit.setText("");
        }
    }
}
