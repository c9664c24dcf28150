/*
 * Row click listener for the lesson list that takes the item at the clicked position from the
 * adapter view and opens it through LessonListFragment2.openLesson.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.Lesson;

class LessonItemClickListener implements AdapterView.OnItemClickListener {

    final LessonListFragment2 fragment;

    LessonItemClickListener(LessonListFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A null item is tolerated because openLesson ignores null.
        Lesson item =  (Lesson) adapterView.getItemAtPosition(i);
        fragment.openLesson(item);
    }
}
