/*
 * Sends one praise request on a background thread and reports to a TaskCallback. onPreExecute is
 * called before the request and onPostExecute with the result after it, both on the main thread.
 * doInBackground never returns null: a blank reply or a parse failure becomes a TData of result 0,
 * whose message depends on whether the network is up. doPraise and executeTask both just start the
 * task, and like any AsyncTask it can run only once.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

/**
 * Praises or takes back the praise of a topic, note or notice: requests the given address and
 * hands the callback the reply as a TData (result 0 with an error message when it failed).
 */
public class TopicPraiseTask extends MyAsyncTask<String, Void, TData<String>> {
    /**
     * Keeps the application context rather than the caller's, so a running task does not hold a
     * screen alive.
     */
    private final Context context;

    public TopicPraiseTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setTaskListener(TaskCallback callback) {
        setListener(callback);
    }

    public void doPraise(String... urls) {
        execute(urls);
    }

    public void executeTask(String... urls) {
        execute(urls);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected TData<String> doInBackground(String... urls) {
        TData<String> data = null;
        // Only the first url is requested; any others passed in are ignored.
        String text = HttpUtils2.fetchString(urls[0]);
        if (!StringUtils3.isEmpty(text)) {
            try {
                data = JsonParser.getInstance().fromJson(text, DataParser.type(TData.class, String.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data == null) {
            data = new TData<String>();
            data.setResult(0);
            // The message tells a lost connection apart from a request that failed while the
            // device was online.
            data.setErrorMsg(context.getString(HttpUtils2.isNetworkConnected(context)
                    ? R.string.exception_data_get_error : R.string.message_no_network));
        }
        return data;
    }

    @Override
    protected void onPostExecute(TData<String> result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
