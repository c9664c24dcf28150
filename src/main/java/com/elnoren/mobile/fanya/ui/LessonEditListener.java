/*
 * Passes its lesson to the adapter's action listener as a rename request on click, doing nothing
 * while no listener is set.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Lesson;

class LessonEditListener implements View.OnClickListener {
    final LessonAdapter adapter;
    final Lesson lesson;

    LessonEditListener(LessonAdapter adapter, Lesson lesson) {
        this.adapter = adapter;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRename(lesson);
        }
    }


}
