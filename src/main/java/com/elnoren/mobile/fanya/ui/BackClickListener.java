/*
 * Closes the homework students screen by finishing the activity this listener was built with.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HomeworkStudentsActivity activity;

    BackClickListener(HomeworkStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
