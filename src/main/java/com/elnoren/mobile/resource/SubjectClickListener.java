package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Toolbar clicks of the chapter order editor: back closes it, the right button saves the order,
 * the reload view loads the chapters again.
 */
class SubjectClickListener implements View.OnClickListener {
    final EditSubjectActivity activity;

    SubjectClickListener(EditSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == R.id.btnRight) {
            activity.submitChapters();
        } else if (id == R.id.reload) {
            activity.loadChapters();
        }
    }
}
