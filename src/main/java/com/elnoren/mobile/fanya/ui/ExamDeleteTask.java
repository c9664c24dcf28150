/*
 * Deletes one exam entry. doInBackground sends a GET to the delete-work URL built from two string
 * parameters, which ExamListFragment passes as user id then work id. The JSON reply passes through
 * FanyaApi.checkError with the fragment's apiCallback before its "status" flag decides success. On
 * the UI thread, success removes the held HomeworkInfo from the fragment's list and failure shows
 * a toast; the adapter is refreshed in both cases.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

class ExamDeleteTask extends AsyncTask<String, Void, Boolean> {
    private final ExamListFragment fragment;
    private final HomeworkInfo homework;

    ExamDeleteTask(ExamListFragment fragment, HomeworkInfo homework) {
        this.fragment = fragment;
        this.homework = homework;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestDelete(params);
    }

    protected Boolean requestDelete(String... params) {
        String url = String.format(ApiUrls.getDeleteWorkUrl(), params[0], params[1]);
        boolean success = false;
        try {
            String json = HttpUtils2.httpGet(url);
            JSONObject object = new JSONObject(json);
            FanyaApi.checkError(object, fragment.getActivity(), fragment.apiCallback);
            // A missing or non-boolean "status" reads as false, so such replies are treated as a
            // failed delete.
            success = object.optBoolean("status");
        } catch (Exception e) {
            // Network or JSON errors are only logged and leave success false.
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDeleteResult(result);
    }

    protected void onDeleteResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // List.remove(Object) drops the first element equal to this HomeworkInfo; the row
            // disappears once notifyDataSetChanged below runs.
            fragment.homeworkList.remove(homework);
        } else {
            ToastUtils.showToast(fragment.getActivity(), "删除失败！");
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
