/*
 * Filters fragment.recentResources, keeping each resource whose course name, plus the teacher
 * factor for one catalogue id, contains the keyword case-insensitively. The keyword this task was
 * built with is compared with the fragment's current keyword during the scan and again at the end.
 * If they differ, courseSearching is cleared and searchCourses restarts with the newer keyword,
 * and no results are posted. Otherwise the matches are posted to the fragment's handler as a
 * CourseResourceFilterResultTask.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索课程
 *
 */class CourseResourceFilterTask implements Runnable {

    final MineSearchFragment fragment;
    final String keyword;

    CourseResourceFilterTask(MineSearchFragment fragment, String keyword){
        this.fragment = fragment;
        this.keyword = keyword;
    }
    @Override
    public void run() {

        List<Resource> resultList = new ArrayList<Resource>();
        for (Resource resource : fragment.recentResources) {
            // 判断是否是最新的搜索关键词
            if (!StringUtils3.isEqual(this.keyword, fragment.keyword)) {
                fragment.courseSearching = false;
                fragment.searchCourses(fragment.keyword);

                return;
            }

            String courseName = "";
            String teacherInfo = "";
            // A resource converts to a Course or a Clazz; a Clazz takes its name from its nested
            // course, and any other type leaves the name empty.
            Object object = ResourceConverter.resourceToDetailObject(resource);
            if (object instanceof Course) {
                Course item = (Course) object;
                courseName = item.name;
            } else if (object instanceof Clazz) {
                Clazz item = (Clazz) object;
                courseName = item.course.name;
            }

            // Only cataid "100000002" adds the teacher factor to the searchable text.
            if (resource.getCataid().equals("100000002")) {
                if (object instanceof Course) {
                    Course course = (Course) object;
                    teacherInfo = course.teacherfactor;
                } else if (object instanceof Clazz) {
                    Clazz clazz = (Clazz) object;
                    teacherInfo = clazz.course.teacherfactor;
                }
            }

            StringBuilder sb = new StringBuilder("");
            if (!StringUtils3.isEmpty(courseName)) {
                sb.append(courseName);
            }
            if (!StringUtils3.isEmpty(teacherInfo)) {
                sb.append(" " + teacherInfo);
            }

            // Example: course name "Physics" with teacher factor "T1" gives "Physics T1", which
            // keyword "t1" matches once both sides are upper-cased.
            if (sb.toString().toUpperCase().contains(this.keyword.toUpperCase())) {
                resultList.add(resource);
            }
        }

        // The keyword is checked once more after the loop, because it may have changed after the
        // last resource was examined.
        fragment.courseSearching = false;
        if (!StringUtils3.isEqual(this.keyword, fragment.keyword)) {
            fragment.courseSearching = false;
            fragment.searchCourses(fragment.keyword);
        } else {
            fragment.handler.post(new CourseResourceFilterResultTask(this, resultList));
        }
    }
}
