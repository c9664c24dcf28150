package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Reloads the teacher's course page a second after a message arrives in the chat group of one of
 * the course's classes (a class activity was started, ended or answered there).
 */
class CourseDetailHost implements EMMessageListener {

    final TeacherCourseFragment activity;

    CourseDetailHost(TeacherCourseFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (activity.course == null || activity.course.clazzList == null) {
            return;
        }
        for (EMMessage message : messages) {
            for (Clazz clazz : activity.course.clazzList) {
                if (clazz.chatid != null && clazz.chatid.equals(message.getTo())) {
                    activity.handler.postDelayed(new DelayedFinishRunnable(this), 1000);
                    return;
                }
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
