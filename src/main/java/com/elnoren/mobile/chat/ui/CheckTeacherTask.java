/*
 * Asks the server, on a background thread, for the current class's fields. Back on the UI thread,
 * it marks the shared static courseInfo as a teacher when the first data entry reports status 1 or
 * 3.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.gartetor.util.HttpUtils2;
import com.elnoren.mobile.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 判断是否是老师身份
 */
class CheckTeacherTask extends AsyncTask<Void, Void, Integer> {

    final CourseChatActivity activity;

    CheckTeacherTask(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return loadTeacherStatus(params);
    }

    @Override
    protected void onPostExecute(Integer teacherStatus) {
        applyTeacherStatus(teacherStatus);
    }

    protected Integer loadTeacherStatus(Void[] params) {
        // Stays 0 when the response is empty, has no entries or fails to parse; any exception is
        // printed and swallowed.
        int isTeacher = 0;
        String url = ApiUrls.gasClazzFieldsUrl(activity, CourseChatActivity.courseInfo.classid);
        String response = HttpUtils2.fetchString(url);
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.optJSONArray("data");
                if (jsonArray.length() > 0) {
                    isTeacher = jsonArray.optJSONObject(0).optInt("isteacher");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTeacher;
    }

    protected void applyTeacherStatus(Integer teacherStatus) {
        // Any other status leaves the flag untouched, so an earlier true is never reset here.
        if (teacherStatus == 1 || teacherStatus == 3) {
            CourseChatActivity.courseInfo.setIsTeacher(true);
        }
    }
}
