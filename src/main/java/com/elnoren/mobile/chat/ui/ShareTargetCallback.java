/*
 * Answers the course menu by opening a screen or page for the course held by the owning activity.
 * onCourseCatalog serializes the course to JSON and opens the teacher or student course screen,
 * and onDiscussion opens the topic list for the course's getBbsid value. The other items fill a
 * FanyaConstants address with course id, class id or the activity's puid, then call
 * activity.openWebPage with a tab title. course() reads activity.courseInfo on every call, so
 * courseInfo must be set before the menu is used.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.fanya.common.FanyaConstants;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.widget.NotePopupMenu;
import com.elnoren.mobile.fanya.CourseNavigator;
import com.elnoren.mobile.group.branch.GroupTopicLauncher;
import com.gartetor.common.JsonParser;

/**
 * @描述 课程菜单项的点击处理: the items of a course's menu open the course screen, its forum, or
 * one of the course's web pages.
 */
class ShareTargetCallback implements NotePopupMenu.MenuListener {
    /**
     * @描述 所属页面
     */
    final LargeCourseMessageActivity activity;

    ShareTargetCallback(LargeCourseMessageActivity activity) {
        this.activity = activity;
    }

    private ChatCourseInfo course() {
        return activity.courseInfo;
    }

    @Override
    public void onCourseCatalog() {
        String json = JsonParser.getInstance().toJson(course());
        // The course's isTeacher flag picks which course screen opens; both screens receive the
        // same JSON.
        if (course().isTeacher()) {
            CourseNavigator.openTeacherCourse(activity, json);
        } else {
            CourseNavigator.openStudentClazz(activity, json);
        }
    }

    /** The course home lists the course's tasks and homework. */
    @Override
    public void onHomework() {
        String url;
        if (course().isTeacher()) {
            // The teacher template takes only the course id; the student template also takes the
            // class id, in that order.
            url = String.format(FanyaConstants.ApiUrls.getTeacherCourseHomeUrl(), course().getCourseid());
        } else {
            url = String.format(FanyaConstants.ApiUrls.getStudentCourseHomeUrl(), course().getCourseid(), course().getClassid());
        }
        activity.openWebPage(url, "作业");
    }

    @Override
    public void onDiscussion() {
        GroupTopicLauncher.startTopicList(activity, "", course().getBbsid(), "讨论");
    }

    @Override
    public void onQuestion() {
        activity.openWebPage(String.format(FanyaConstants.ApiUrls.getQuestionUrl(), course().getCourseid()), "答疑");
    }

    @Override
    public void onData() {
        // Four values are filled in order: course id, class id, the fixed "0" and the activity's
        // puid.
        String url = String.format(FanyaConstants.ApiUrls.getDatumUrl(), course().getCourseid(),
                course().getClassid(), "0", activity.getPuid());
        activity.openWebPage(url, "资料");
    }

    @Override
    public void onNotice() {
        // Unlike the String.format templates, getClassPageUrl builds the address itself from the
        // two ids.
        activity.openWebPage(FanyaConstants.ApiUrls.getClassPageUrl(course().getCourseid(), course().getClassid()), "通知");
    }

    @Override
    public void onCourseInfo() {
        activity.openWebPage(String.format(FanyaConstants.ApiUrls.getCourseDetailUrl(), course().getCourseid()), "课程信息");
    }

    @Override
    public void onExam() {
        activity.openWebPage(String.format(FanyaConstants.ApiUrls.getExamUrl(), course().getCourseid(), course().getClassid()), "考试");
    }

    @Override
    public void onMembers() {
        // Built from class id, puid and course id, in that order.
        activity.openWebPage(FanyaConstants.ApiUrls.getClazzMemberUrl(course().getClassid(), activity.getPuid(),
                course().getCourseid()), "成员");
    }

    /** "管理" of the teacher's menu, and "课程信息" of the class menu. */
    @Override
    public void onManage() {
        if (course().isTeacher()) {
            activity.openWebPage(String.format(FanyaConstants.ApiUrls.getCourseManageUrl(), course().getCourseid()), "管理");
        } else {
            // Students get the same course-information page that onCourseInfo opens.
            onCourseInfo();
        }
    }
}
