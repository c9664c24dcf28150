package com.elnoren.mobile.chat.ui;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.FanyaConstants;
import com.elnoren.mobile.chat.widget.NotePopupMenu;
import com.elnoren.mobile.fanya.CourseNavigator;
import com.gartetor.common.JsonParser;

/**
 * @描述 课程菜单项的点击处理
 */
class ShareTargetCallback implements NotePopupMenu.MenuListener {
    /**
     * @描述 所属页面
     */
    final LargeCourseMessageActivity activity;
    /**
     * @描述 页面跳转
     */
    final NavigatorHolder messageBridge;

    /**
     * 构造方法
     *
     * @param activity 所属页面
     * @param bridge   页面跳转
     */
    ShareTargetCallback(LargeCourseMessageActivity activity, NavigatorHolder bridge) {
        this.activity = activity;
        this.messageBridge = bridge;
    }

    @Override
    public void onCourseClick() {
        if (activity.courseInfo.isTeacher()) {
            CourseNavigator.openTeacherCourse(activity, JsonParser.getInstance().toJson(activity.courseInfo));
        } else {
            CourseNavigator.openStudentCourse(activity, JsonParser.getInstance().toJson(activity.courseInfo));
        }
    }

    @Override
    public void onForumClick() {
        messageBridge.openForum(activity, activity.courseInfo.getBbsid());
    }

    @Override
    public void onCourseHomeClick() {
        if (activity.courseInfo.isTeacher()) {
            String url = String.format(FanyaConstants.ApiUrls.getTeacherCourseHomeUrl(), activity.courseInfo.getCourseid());
            messageBridge.openWebPage(activity, "", 2, url);
        } else {
            String url = String.format(FanyaConstants.ApiUrls.getStudentCourseHomeUrl(), activity.courseInfo.getCourseid(), activity.courseInfo.getClassid());
            messageBridge.openWebPage(activity, "", 2, url);
        }
    }

    @Override
    public void onCourseListClick() {
        if (activity.courseInfo.isTeacher()) {
            String url = String.format(FanyaConstants.ApiUrls.getTeacherCourseListUrl(), activity.courseInfo.getCourseid());
            messageBridge.openWebPage(activity, "", 2, url);
        } else {
            String url = String.format(FanyaConstants.ApiUrls.getStudentCourseListUrl(), activity.courseInfo.getCourseid(), activity.courseInfo.getClassid());
            messageBridge.openWebPage(activity, "", 2, url);
        }
    }

    @Override
    public void onCourseDetailClick() {
        String url = String.format(FanyaConstants.ApiUrls.getCourseDetailUrl(), activity.courseInfo.getCourseid());
        messageBridge.openWebPage(activity, "", 2, url);
    }

    @Override
    public void onForumTopicsClick() {
        messageBridge.openForumTopics(activity, activity.courseInfo.getBbsid());
    }

    @Override
    public void onMaterialClick() {
    }

    @Override
    public void onClassPageClick() {
        String url = FanyaConstants.ApiUrls.getClassPageUrl(activity.courseInfo.getCourseid(), activity.courseInfo.getClassid());
        messageBridge.openWebPage(activity, "", 2, url);
    }

    @Override
    public void onTopicCenterClick() {
    }

    @Override
    public void onMembersClick() {
    }
}
