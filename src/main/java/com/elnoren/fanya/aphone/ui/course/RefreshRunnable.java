/*
 * Runnable that reloads the fragment's course.
 */
package com.elnoren.fanya.aphone.ui.course;

class RefreshRunnable implements Runnable {
    final TeacherCourseFragment owner;

    RefreshRunnable(TeacherCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reloadCourse();
    }
}
