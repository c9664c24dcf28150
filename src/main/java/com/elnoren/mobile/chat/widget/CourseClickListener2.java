/*
 * Routes a tap on a course attachment to a destination chosen by the course type and the data it
 * carries. The teacher flag comes from the static course info on CourseChatActivity and is false
 * when that is null. The branches are tried in order and the first match wins. Whichever branch
 * runs, or if none does, the view's tip is hidden afterwards.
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

class CourseClickListener2 implements View.OnClickListener {
    final ChatCourseAttachmentView attachmentView;
    final AttChatCourse course;
    final AttCourseInfo courseInfo;

    CourseClickListener2(ChatCourseAttachmentView chatCourseAttachmentView, AttChatCourse attChatCourse, AttCourseInfo attCourseInfo) {
        this.attachmentView = chatCourseAttachmentView;
        this.course = attChatCourse;
        this.courseInfo = attCourseInfo;
    }

    @Override
    public void onClick(View v) {
        boolean teacher = false;
        if (CourseChatActivity.courseInfo != null) {
            teacher = CourseChatActivity.courseInfo.isTeacher();
        }
        // Type 3 with group data joins the course and then opens that group's topic list; type 3
        // without group data falls through to the URL check.
        if (this.course.getType() == 3 && this.course.getGroup() != null) {
            GroupDiscussParm groupDiscussParm = this.course.getGroup();
            this.attachmentView.joinCourse(teacher);
            GroupNavigator.startTopicList(this.attachmentView.getContext(), groupDiscussParm.getGroupId(), groupDiscussParm.getGroupbbsid(), (String) null);
        } else if (this.course.getType() == 5) {
            // Type 5 opens nothing here; whichever subscriber receives the posted CourseOpenEvent
            // handles it.
            EventBus.getDefault().post(new CourseOpenEvent(this.course));
        } else if (!StringUtils3.isEmpty(this.course.getUrl())) {
            // Any other type with a non-empty URL is opened by the view's openCourse, so a type 1
            // course that has a URL never reaches the next branch.
            this.attachmentView.openCourse(this.course, teacher);
        } else if (this.course.getType() == 1 && this.courseInfo != null && !StringUtils3.isEmpty(this.courseInfo.getCourseid())) {
            if (teacher) {
                CourseNavigator.openTeacherCourse(this.attachmentView.getContext(), JsonParser.getInstance().toJson(this.courseInfo));
            } else {
                CourseNavigator.openStudentClazz(this.attachmentView.getContext(), JsonParser.getInstance().toJson(this.courseInfo));
            }
        }
        this.attachmentView.tipView.setVisibility(View.GONE);
    }
}
