/*
 * View click handler that runs the activity's normal back handling, so a tap behaves like the
 * system back key.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class PraiseUserBackClickListener implements View.OnClickListener {
    final NotePraiseUserActivity activity;

    PraiseUserBackClickListener(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
