/*
 * Loads the fragment's course in the background through FanyaApi, passing the fragment's context,
 * course and status listener.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.FanyaApi;

class LoadCourseTask extends AsyncTask<Object, Object, Object> {
    final CourseDetailFragment owner;

    LoadCourseTask(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return FanyaApi.loadCourse(owner.context, owner.clazz.course,
                owner.statusListener);
    }
}
