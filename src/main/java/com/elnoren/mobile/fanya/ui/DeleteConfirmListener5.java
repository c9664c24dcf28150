/*
 * Confirm-button listener of the delete-lesson dialog; it passes the captured lesson to
 * deleteLesson, which records it as selected and starts the delete loader.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Lesson;

class DeleteConfirmListener5 implements DialogInterface.OnClickListener {

    final LessonListFragment2 fragment;
    final Lesson lesson;

    DeleteConfirmListener5(LessonListFragment2 fragment, Lesson lesson) {
        this.fragment = fragment;
        this.lesson = lesson;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteLesson(lesson);
    }
}
