/*
 * Refreshes one row's status after an exam page returns. In the background it waits two seconds,
 * then requests the work-list URL and reads the status of the first entry in the reply's data
 * array. The URL's first slot takes this task's parameter, which is the work id from
 * refreshStatus; the other slots reuse the fragment's userId, examType, current page and
 * filterType. On the UI thread a non-null status is written to the row whose id string equals
 * workId, and the adapter is refreshed.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class ExamStatusTask extends AsyncTask<String, Void, Integer> {
    private final ExamListFragment fragment;
    private final String workId;

    ExamStatusTask(ExamListFragment fragment, String workId) {
        this.fragment = fragment;
        this.workId = workId;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return queryStatus(params);
    }

    protected Integer queryStatus(String... params) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        String url = String.format(ApiUrls.getWorkListUrl(), params[0], fragment.userId, ExamListFragment.examType, 20, fragment.page * 20, fragment.filterType);
        Integer rc = null;
        try {
            String json = HttpUtils2.httpGet(url);
            JSONObject obj = new JSONObject(json);
            FanyaApi.checkError(obj, fragment.getActivity(), fragment.apiCallback);
            // If data is missing or empty, the chained calls throw, and the catch leaves rc null
            // so no row changes.
            rc = obj.optJSONArray("data").optJSONObject(0).optInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyStatus(result);
    }

    protected void applyStatus(Integer result) {
        super.onPostExecute(result);
        if (result != null) {
            for (HomeworkInfo h : fragment.homeworkList) {
                // Ids are compared as strings ("" + 123 equals "123"), and only the first matching
                // row is updated.
                if (("" + h.getId()).equals(workId)) {
                    h.setStatus(result);
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
