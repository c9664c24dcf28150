/*
 * Runs on the fragment's handler after CourseResourceFilterTask finishes, storing the full match
 * list in noteResources and at most three matches in courseResources, adding the section header
 * entries, then refreshing the adapter and the empty tip.
 */
package com.elnoren.mobile.main.ui;

import java.util.List;

/**
 * 搜索返回结果
 *
 */class CourseResourceFilterResultTask implements Runnable {

    final CourseResourceFilterTask task;
    final List results;
    CourseResourceFilterResultTask(CourseResourceFilterTask task, List results){
        this.task = task;
        this.results = results;
    }
    @Override
    public void run() {

        task.fragment.courseResources.clear();
        task.fragment.noteResources.clear();
        task.fragment.noteResources.addAll(results);

        // Caps the preview at three items: 5 results give subList(0, 3), while 2 results are
        // copied whole.
        if (results != null && results.size() < 3) {
            task.fragment.courseResources.addAll(results);
        } else {
            task.fragment.courseResources.addAll(results.subList(0, 3));
        }


        task.fragment.courseItems.clear();
        task.fragment.moreCourseItems.clear();

        if (!task.fragment.courseResources.isEmpty()) {
            task.fragment.courseItems.add(task.fragment.courseSeparator);

        }

        // The more-courses separator appears only when more than three matched, since the preview
        // already holds three.
        if (results.size() > 3) {
            task.fragment.moreCourseItems.add(task.fragment.moreCourseSeparator);
        }

        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyTip();

    }
}
