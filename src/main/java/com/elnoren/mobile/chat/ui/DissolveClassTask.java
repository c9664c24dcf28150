/*
 * Archives a course class on the server in the background, then updates local state on the UI
 * thread. doInBackground posts the course id, class id and an archive flag of "1" and reads status
 * and msg from the JSON reply. handleResult then either reloads classes and closes the activity,
 * or shows a message.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.manager.ClazzListManager;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class DissolveClassTask extends AsyncTask<String, Void, Boolean> {

    private String errorMessage;
    final CourseGroupDetailFragment fragment;

    DissolveClassTask(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A null response or any exception, including malformed JSON, falls through to false, leaving
     * errorMessage unset.
     */
    protected Boolean doInBackground(String params[]) {
        String url = ApiUrls.updateClassFieldUrl();
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("courseId", fragment.courseInfo.getCourseid()));
            pairs.add(new BasicNameValuePair("classId", fragment.courseInfo.getClassid()));
            pairs.add(new BasicNameValuePair("isfiled", "1"));
            String resultJson = HttpUtils2.postForm(url, pairs);
            if (resultJson != null) {
                JSONObject jsonObject = new JSONObject(resultJson);
                boolean status = jsonObject.optBoolean("status");
                // Kept on success too, but shown only when status is false.
                errorMessage = jsonObject.optString("msg");
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected void handleResult(Boolean result) {
        // Skipped entirely if the fragment is no longer added, so a late result never touches a
        // detached fragment or its activity.
        if (fragment.isAdded()) {
            super.onPostExecute(result);
            fragment.loadingView.setVisibility(View.GONE);
            if (result) {
                // On success the class list is reloaded and the group's conversation folder
                // fetched again, then result code 2 is returned to the caller before the activity
                // finishes.
                ClazzListManager clazzListManager = ClazzListManager.getInstance(fragment.activity);
                clazzListManager.loadClazzes();
                ConversationFolderManager folderManager = ConversationFolderManager.getInstance(fragment.activity);
                folderManager.fetchGroupFolder(fragment.group.getGroupId(), null);
                fragment.activity.setResult(2);
                fragment.activity.finish();
            } else {
                // The server's msg is preferred; an empty or missing msg falls back to a fixed
                // failure text.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showMessage(fragment.activity, errorMessage);
                } else {
                    ToastUtils.showMessage(fragment.activity, "解散班级失败...");
                }
            }
        }
    }
}
