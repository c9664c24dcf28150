/*
 * Passes its lesson to the adapter's action listener for deletion on click, doing nothing while no
 * listener is set.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Lesson;

class LessonDeleteListener implements View.OnClickListener {
    final LessonAdapter adapter;
    final Lesson lesson;

    LessonDeleteListener(LessonAdapter adapter, Lesson lesson) {
        this.adapter = adapter;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDelete(lesson);
        }
    }
}
