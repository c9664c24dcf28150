/*
 * Handles CLIENT_EXIT_COURSE. When params are given it removes the course from the current user's
 * cached course resources and reloads the course list; in every case it then records the read
 * times and closes the current activity.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出当前课程
 */
public class ExitCourseProtocol extends BaseJsProtocalExecutor {

    public ExitCourseProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_EXIT_COURSE";
    }

    @Override
    public void handle(String params) {
        if (params != null) {

            try {
                JSONObject json = new JSONObject(params);
                // The clazzid value is used as the key in deleteByKey, paired with the current
                // user id and the fixed "100000002" argument.
                String courseId = json.optString("clazzid");
                UserInfo user = SessionManager.getInstance(activity).getCurrentUser();

                CourseResourceDao.getInstance(activity).deleteByKey(
                        user.getId(), "100000002", courseId);

                MyCourseManager.getInstance().loadMyCourses(activity);
            } catch (JSONException e) {
                // A JSON error skips only the cache update; the read times are still saved and the
                // activity still finishes.
                e.printStackTrace();
            }
        }
        // Start and last read time are both set to the current time at exit.
        ReadTimeRecorder.saveStartReadTime(activity, System.currentTimeMillis());
        ReadTimeRecorder.saveLastReadTime(activity, System.currentTimeMillis());
        getActivity().finish();
    }
}
