/*
 * Click listener that asks the chapter selector activity to load its chapters each time the bound
 * view is clicked.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class ChapterSelectorClickListener implements View.OnClickListener {

    final CourseChapterSelectorActivity activity;

    ChapterSelectorClickListener(CourseChapterSelectorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadChapters();
    }
}
