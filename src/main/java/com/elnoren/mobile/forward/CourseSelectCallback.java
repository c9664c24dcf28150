/*
 * Turns an action chosen in an ActionPopup for a course or a class into navigation or sending on
 * ForwardCourseActivity.
 */
package com.elnoren.mobile.forward;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.ui.ActionPopup;
import com.gartetor.util.ToastUtils;

class CourseSelectCallback implements ActionPopup.ActionListener {
    final ForwardCourseActivity activity;

    CourseSelectCallback(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMissionSelected(Object o) {
        // Mission and resource actions require the data to be a Course, because it is cast without
        // a check.
        Course course = (Course) o;
        activity.forwardToEditor(course);
    }

    @Override
    public void onResourceSelected(Object o) {
        Course course = (Course) o;
        activity.forwardToWebViewer(course);
    }

    @Override
    public void onTopicSelected(Object data) {
        // A Course with a non-null, non-empty class list sends its bbsid to forwardToGroup. A
        // Course with a null or empty list calls loadTopic with its id and bbsid instead. Any
        // other data is cast to Clazz.
        if (data instanceof Course) {
            Course course = (Course) data;
            if (course.clazzList != null && (course.clazzList == null || !course.clazzList.isEmpty())) {
                activity.forwardToGroup(course.bbsid);
                return;
            }
            activity.loadTopic(course.id, course.bbsid);
        } else {
            Clazz clazz = (Clazz) data;
            activity.forwardToGroup(clazz.bbsid);
        }
    }

    @Override
    public void onClassDiscussSelected(Object data) {
        if (data instanceof Course) {
            Course course = (Course) data;
            // Example: two or more classes open the class selector, exactly one class is sent to
            // directly, and zero classes or a null list show a toast saying there are no classes
            // yet.
            if (course.clazzList != null && course.clazzList.size() > 1) {
                activity.selectClazzes(course);
            } else if (course.clazzList != null && !course.clazzList.isEmpty()) {
                Clazz clazz = course.clazzList.get(0);
                activity.sendToClazz(clazz);
            } else {
                ToastUtils.showText(activity, "暂无班级");
            }
        } else {
            Clazz clazz = (Clazz) data;
            activity.sendToClazz(clazz);
        }
    }
}
