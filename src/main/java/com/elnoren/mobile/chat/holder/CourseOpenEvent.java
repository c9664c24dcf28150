package com.elnoren.mobile.chat.holder;

import com.elnoren.mobile.chat.AttChatCourse;

/**
 * A course card was tapped in a course chat.
 */
public class CourseOpenEvent {
    private final AttChatCourse course;

    public CourseOpenEvent(AttChatCourse course) {
        this.course = course;
    }

    public AttChatCourse getCourse() {
        return course;
    }
}
