/*
 * Re-reads one homework's status after it has been viewed and writes it into the matching item of
 * the fragment's list. The background step waits two seconds, requests the homework list URL with
 * the homework id in the first placeholder, and takes the status of the first entry in the data
 * array. On the UI thread that status is copied to the homework whose id, as text, equals
 * homeworkId. The adapter is then refreshed.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.AsyncTask;

import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class LoadStatusTask extends AsyncTask {
    final HomeworkListFragment fragment;
    final String homeworkId;

    LoadStatusTask(HomeworkListFragment fragment, String homeworkId) {
        this.fragment = fragment;
        this.homeworkId = homeworkId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestStatus((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        updateStatus((Integer) o);
    }

    protected Integer requestStatus(String... params) {
        // Stays null on any failure, including a missing or empty data array, so updateStatus
        // leaves the list unchanged.
        Integer status = null;
        try {
            Thread.sleep(2000);
            // Uses page size 20 with the fragment's current pageCount and pageNo, both read from
            // the background thread.
            String url = String.format(ApiUrls.getHomeworkListUrl(), params[0], fragment.userId, HomeworkListFragment.workType, 20, fragment.pageCount * 20, fragment.pageNo);
            String result = HttpUtils2.fetchTextWithCookies(url);
            JSONObject json = new JSONObject(result);
            FanyaApi.checkError(json, fragment.getActivity(), fragment.responseListener);
            status = json.optJSONArray("data").optJSONObject(0).optInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    protected void updateStatus(Integer status) {
        super.onPostExecute(status);
        if (status != null) {
            for (HomeworkInfo info : fragment.homeworks) {
                // Ids are compared as strings because the id arrives as text; only the first match
                // is updated.
                if (("" + info.getId()).equals(homeworkId)) {
                    info.setStatus(status);
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
