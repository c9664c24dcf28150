/*
 * Fetches the elective-course flag on a worker thread and posts it to the callback through the
 * handler.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class ElectiveCourseCheckTask implements Runnable {
    final MyCourseManager manager;
    final String url;
    final MyCourseManager.ElectiveCourseCallback callback;

    ElectiveCourseCheckTask(MyCourseManager manager, String url, MyCourseManager.ElectiveCourseCallback callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = HttpUtils2.fetchString(url);
        // A null or empty response, a JSON parse failure or a null callback means nothing is
        // posted, so the callback never fires; a missing haveElectiveCourse key reads as false.
        if (result != null && !result.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean haveElective = jsonObject.optBoolean("haveElectiveCourse");
                if (callback != null) {
                    MyCourseManager.handler.post(new ElectiveCallbackTask(this, haveElective));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
