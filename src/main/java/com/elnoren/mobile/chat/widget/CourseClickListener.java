/*
 * Picks how to open a course card by checking its type in order. A group card (type 3 with a
 * group) joins if needed and opens the group's topic list. A link card (type 5) posts a
 * CourseOpenEvent on the default EventBus. Any other card with a non-blank URL goes through the
 * owner's openCourse. A type 1 card with a course id opens the teacher or student course screen.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.AttCourseInfo;
import com.elnoren.mobile.chat.GroupDiscussParm;
import com.elnoren.mobile.chat.holder.CourseOpenEvent;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.fanya.CourseNavigator;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import org.greenrobot.eventbus.EventBus;

class CourseClickListener implements View.OnClickListener {
    final ChatCourseAttachmentView2 owner;
    final AttChatCourse course;
    final AttCourseInfo courseInfo;

    CourseClickListener(ChatCourseAttachmentView2 owner, AttChatCourse course, AttCourseInfo courseInfo) {
        this.owner = owner;
        this.course = course;
        this.courseInfo = courseInfo;
    }

    @Override
    public void onClick(View v) {
        boolean isTeacher = false;
        // The role comes from a static field on CourseChatActivity; when that field is null the
        // user is treated as a student.
        if (CourseChatActivity.courseInfo != null) {
            isTeacher = CourseChatActivity.courseInfo.isTeacher();
        }
        //先判断group类型
        if (course.getType() == 3 && course.getGroup() != null) {
            //课程行卡（群组）
            GroupDiscussParm group = course.getGroup();
            owner.joinCourseIfNeeded(isTeacher);
            GroupNavigator.startTopicList(owner.getContext(), group.getGroupId(), group.getGroupbbsid(), null);
        } else if (course.getType() == 5) {
            //链接行卡
            EventBus.getDefault().post(new CourseOpenEvent(course));
        } else if (!StringUtils3.isBlank(course.getUrl())) {
            //兼容行卡（课程）方式
            owner.openCourse(course, isTeacher);
        } else {
            if (course.getType() == 1) {
                if (courseInfo != null && !StringUtils3.isBlank(courseInfo.getCourseid())) {
                    //课程行卡（班级）
                    if (isTeacher) {
                        // The course info travels as JSON text to the teacher or student class
                        // screen depending on role; a type 1 card without a course id does
                        // nothing.
                        CourseNavigator.openTeacherCourse(owner.getContext(), JsonParser.getInstance().toJson(courseInfo));
                    } else {
                        CourseNavigator.openStudentClazz(owner.getContext(), JsonParser.getInstance().toJson(courseInfo));
                    }
                }
            }
        }

        // Runs after every branch, including when no branch matched.
        owner.actionMenu.setVisibility(View.GONE);
    }
}
