/*
 * Background request that cancels one homework's reminder and applies the outcome on the UI
 * thread. execute receives the current user id and then the homework id, which fill the cancel
 * URL's two placeholders in that order. The JSON reply goes through FanyaApi.checkError with the
 * fragment's response listener before its status flag is read. On success the homework is given
 * status 2; on failure a toast is shown. The adapter is refreshed in both cases.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

class CancelRemindTask extends AsyncTask {
    final HomeworkListFragment fragment;
    final HomeworkInfo homework;

    CancelRemindTask(HomeworkListFragment fragment, HomeworkInfo homework) {
        this.fragment = fragment;
        this.homework = homework;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds only because callers pass a String[] as the argument array.
        return requestCancelRemind((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onCancelRemindResult((Boolean) o);
    }

    protected Boolean requestCancelRemind(String... params) {
        String uid = params[0];
        String userId = params[1];
        boolean b = false;
        String url = String.format(ApiUrls.getCancelRemindUrl(), uid, userId);
        try {
            String result = HttpUtils2.fetchTextWithCookies(url);
            JSONObject json = new JSONObject(result);
            FanyaApi.checkError(json, fragment.getActivity(), fragment.responseListener);
            b = json.optBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    protected void onCancelRemindResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // Status 2 makes HomeworkAdapter.bind hide the cancel-remind action for this row.
            homework.setStatus(2);
        } else {
            ToastUtils.show(fragment.getActivity(), "取消提醒失败！");
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
