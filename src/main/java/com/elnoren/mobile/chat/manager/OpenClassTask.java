/*
 * Fetches open-class data from the URL passed to execute and, when the server answers status 1
 * with a data object, opens the course chat page through the owner. doInBackground parses the JSON
 * into OpenClassInfo, then waits until the tracked activity is no longer a Logo screen.
 * onPostExecute uses the result only to decide whether to open the page. Any exception, including
 * bad JSON or an interrupted sleep, yields null, so nothing opens.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.fanya.common.model.OpenClassInfo;
import com.elnoren.mobile.app.ActivityTracker;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.main.ui.Logo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class OpenClassTask extends AsyncTask<String, Void, OpenClassInfo> {
    final CmdMessageManager owner;
    final String courseId;
    final ChatCourseInfo courseInfo;

    OpenClassTask(CmdMessageManager owner, String courseId,
                  ChatCourseInfo courseInfo) {
        this.owner = owner;
        this.courseId = courseId;
        this.courseInfo = courseInfo;
    }

    @Override
    protected OpenClassInfo doInBackground(String... urls) {
        OpenClassInfo openClassInfo = null;

        try {
            // Only the first URL argument is read.
            String ret = HttpUtils2.fetchString(urls[0]);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject jsonObject = new JSONObject(ret);
                int status = jsonObject.optInt("status");
                if (status == 1) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        openClassInfo = JsonParser.getInstance().fromJson(dataJson.toString(), OpenClassInfo.class);

                        // 等待启动页结束
                        Activity activity = ActivityTracker.getInstance().getActivity();
                        // Polls every three seconds on the worker thread, and the task does not
                        // finish while the current activity stays a Logo.
                        while (activity instanceof Logo) {
                            Thread.sleep(3000);
                            activity = ActivityTracker.getInstance().getActivity();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            openClassInfo = null;
        }

        return openClassInfo;
    }

    @Override
    protected void onPostExecute(OpenClassInfo openClassInfo) {
        if(openClassInfo != null) {
            owner.openChatPage(courseId, courseInfo);
        }
    }
}
