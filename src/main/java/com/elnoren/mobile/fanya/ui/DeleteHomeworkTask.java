/*
 * Background request that deletes one homework and then updates the shared list on the UI thread.
 * execute receives the current user id and then the homework id, which fill the delete URL in that
 * order. The reply is passed through FanyaApi.checkError before its status flag is read. Success
 * removes the homework object from the fragment's list, and failure shows a toast. The adapter is
 * redrawn either way.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

class DeleteHomeworkTask extends AsyncTask {
    final HomeworkListFragment fragment;
    final HomeworkInfo homework;

    DeleteHomeworkTask(HomeworkListFragment fragment, HomeworkInfo homework) {
        this.fragment = fragment;
        this.homework = homework;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast works only because callers pass a String[] as the argument array.
        return requestDelete((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onDeleteResult((Boolean) o);
    }

    protected Boolean requestDelete(String... params) {
        String uid = params[0];
        String userId = params[1];
        boolean b = false;
        String url = String.format(ApiUrls.getDeleteHomeworkUrl(), uid, userId);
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

    protected void onDeleteResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // Removes by object identity or equals, so it relies on the same HomeworkInfo instance
            // that the row holds.
            fragment.homeworks.remove(homework);
        } else {
            ToastUtils.show(fragment.getActivity(), "删除失败！");
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
