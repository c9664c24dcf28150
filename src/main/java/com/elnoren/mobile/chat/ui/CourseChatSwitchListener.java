/*
 * Reacts to the app moving between foreground and background on behalf of the course chat. For a
 * non-teacher in a begun course whose currentBsId is not in shownBsIds, it sends the enter command
 * on foreground and the exit command on background.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.AppStateMonitor;

class CourseChatSwitchListener implements AppStateMonitor.AppStateListener {
    final CourseChatActivity activity;

    CourseChatSwitchListener(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppForeground() {
        if (!CourseChatActivity.courseInfo.isTeacher()
                && !CourseChatActivity.shownBsIds.contains(activity.currentBsId)
                && activity.isBegun) {
            activity.sendEnterCourseCmd();
        }
    }

    @Override
    public void onAppBackground() {
        if (!CourseChatActivity.courseInfo.isTeacher()
                && !CourseChatActivity.shownBsIds.contains(activity.currentBsId)
                && activity.isBegun) {
            activity.sendExitCourseCmd();
        } else if (activity.openMission) {
            activity.openMission = false;
        }
    }
}
