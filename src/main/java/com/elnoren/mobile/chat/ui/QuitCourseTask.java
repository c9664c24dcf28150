/*
 * Quits a course on a background thread. It requests the quit URL for the given class id, and on
 * success leaves the Hyphenate chat group and refreshes that group's folder. Back on the UI
 * thread, it hides the loading view and either finishes the host activity with result code 2 or
 * toasts the server's message.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;

class QuitCourseTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Written in the background and read in onQuitResult; AsyncTask makes the background writes
     * visible to onPostExecute.
     */
    private String failureMessage;
    final CourseGroupDetailFragment fragment;

    QuitCourseTask(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestQuitCourse(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onQuitResult(aBoolean);
    }

    protected Boolean requestQuitCourse(String... params) {
        boolean success = false;
        // params[0] must be present; it is formatted into the quit URL.
        String url = String.format(com.elnoren.fanya.common.api.ApiUrls.quitCourseUrl(), params[0]);
        try {
            String content = HttpUtils2.fetchTextWithCookies(url);
            // A null response leaves success false and failureMessage null.
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                success = jsonObject.optBoolean("succ");
                failureMessage = jsonObject.optString("msg");
                if (success) {
                    // Any exception while leaving the group or fetching the folder also reports
                    // failure, even after the server reported succ.
                    EMClient.getInstance().groupManager().leaveGroup(fragment.group.getGroupId());
                    ConversationFolderManager.getInstance(fragment.activity).fetchGroupFolder(fragment.group.getGroupId(), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void onQuitResult(Boolean result) {
        // If the fragment is no longer added, the result is dropped and the loading view is left
        // as it is.
        if (fragment.isAdded()) {
            super.onPostExecute(result);
            fragment.loadingView.setVisibility(View.GONE);
            if (result) {
                fragment.activity.setResult(2);
                fragment.activity.finish();
            } else {
                if (!TextUtils.isEmpty(failureMessage)) {
                    ToastUtils.showToast(fragment.activity, failureMessage);
                } else {
                    ToastUtils.showToast(fragment.activity, "退课失败...");
                }
            }
        }
    }
}
