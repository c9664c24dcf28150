/*
 * Cancels the reminder for one exam. doInBackground sends a GET to the cancel-remind URL built
 * from two string parameters, which ExamListFragment passes as user id then work id. The JSON
 * reply goes through FanyaApi.checkError with the fragment's shared apiCallback, and its "status"
 * flag then decides success. On the UI thread, success sets the held HomeworkInfo to status 2 and
 * failure shows a toast; the adapter is refreshed in both cases.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

class ExamCancelReminderTask extends AsyncTask<String, Void, Boolean> {
    private final ExamListFragment fragment;
    private final HomeworkInfo homework;

    ExamCancelReminderTask(ExamListFragment fragment, HomeworkInfo homework) {
        this.fragment = fragment;
        this.homework = homework;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestCancel(params);
    }

    protected Boolean requestCancel(String... params) {
        boolean success = false;
        String url = String.format(ApiUrls.getCancelRemindUrl(), params[0], params[1]);
        try {
            String json = HttpUtils2.httpGet(url);
            JSONObject object = new JSONObject(json);
            FanyaApi.checkError(object, fragment.getActivity(), fragment.apiCallback);
            // optBoolean yields false when "status" is absent or not a boolean, so such replies
            // count as failure.
            success = object.optBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onCancelResult(result);
    }

    protected void onCancelResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            homework.setStatus(2);
        } else {
            ToastUtils.showToast(fragment.getActivity(), "取消提醒失败！");
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
