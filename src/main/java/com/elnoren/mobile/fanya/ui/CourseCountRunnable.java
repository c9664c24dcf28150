/*
 * Background task that fetches the given URL, reads "result" and "data.allCount" from the JSON
 * reply, and posts a CourseCountDisplayRunnable to the fragment's handler, where navigation can
 * safely run. A JSONException, including one from a missing key, prints a stack trace and posts
 * nothing.
 */
package com.elnoren.mobile.fanya.ui;

import org.json.JSONException;
import org.json.JSONObject;

import com.gartetor.util.HttpUtils2;

class CourseCountRunnable implements Runnable {

    final TeacherCourseFragment fragment;
    final String url;

    CourseCountRunnable(TeacherCourseFragment fragment,String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {

        String response = HttpUtils2.fetchString(url);
        try {
            JSONObject json = new JSONObject(response);
            int result = json.getInt("result");
            JSONObject data = json.getJSONObject("data");
            int count = data.getInt("allCount");
            fragment.handler.post(new CourseCountDisplayRunnable(this,result,count));
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }
}
