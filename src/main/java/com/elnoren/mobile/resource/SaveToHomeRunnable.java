/*
 * Adds each selected course that the user does not yet have on the home page as a home-resource
 * row, with the course saved as JSON and the current time. Once every course is handled, it hides
 * the loading view, re-enables the right button, shows a toast and closes the activity. It reads
 * the activity's user info, selection and resource checker fields directly.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.home.HomeResource;
import com.gartetor.common.JsonParser;
import com.gartetor.util.ToastUtils;

/**
 * Puts the selected courses on the home page (the home resource table) off the main thread,
 * then closes the move screen.
 */
class SaveToHomeRunnable implements Runnable {
    final CourseListEditorActivity activity;
    final Resource folder;

    SaveToHomeRunnable(CourseListEditorActivity activity, Resource folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void run() {
        String userId = activity.userInfo.getId();
        for (Resource course : activity.selectedResources) {
            // The check is by user id, cataid and key, so a course already on the home page is
            // skipped rather than inserted twice.
            if (!activity.resourceChecker.exists(userId, course.getCataid(), course.getKey())) {
                HomeResource home = new HomeResource();
                home.setUserId(userId);
                home.setCataid(course.getCataid());
                home.setKey(course.getKey());
                home.setResourceJson(JsonParser.getInstance().toJson(course));
                home.setUpdateTime(System.currentTimeMillis());
                activity.resourceChecker.insert(home);
            }
        }
        // Views may only be touched on the main thread, so these UI steps are posted there after
        // the last insert.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingView.setVisibility(View.GONE);
                activity.rightButton.setEnabled(true);
                ToastUtils.showText(activity, "已添加到首页");
                activity.finish();
            }
        });
    }
}
