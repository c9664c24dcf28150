package com.elnoren.mobile.group;

import android.content.Context;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;

/**
 * Fetches one page of groups from the URL given to execute, off the main thread, and hands the
 * parsed page to its callback on the main thread.
 */
public class GroupFetchTask extends MyAsyncTask<String, Void, TDataList<Group>> {
    private final Context context;
    private TaskCallback callback;

    public GroupFetchTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TDataList<Group> doInBackground(String... urls) {
        return GroupParser.parseGroupList(urls[0], context);
    }

    @Override
    protected void onPostExecute(TDataList<Group> result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
