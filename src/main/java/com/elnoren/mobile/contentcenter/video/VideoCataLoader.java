/*
 * Loader that hands catalogues over one at a time: doInBackground has NewspaperParser.getCataList
 * fill a list from the first URL, then sends each entry out through publishProgress, and
 * updateProgress passes values[0] to the TaskCallback's onUpdateProgress. onPostExecute then marks
 * the end with null. setCallback and setTaskListener set the same listener.
 */
package com.elnoren.mobile.contentcenter.video;

import android.content.Context;

import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a catalogue list from the URL it is given (the video or audio catalogues) and hands the
 * callback each catalogue through onUpdateProgress, then onPostExecute(null).
 */
public class VideoCataLoader extends MyAsyncTask<String, RssCataInfo, Void> {

    public VideoCataLoader(Context context) {
    }

    public void setCallback(TaskCallback callback) {
        setListener(callback);
    }

    public void setTaskListener(TaskCallback callback) {
        setListener(callback);
    }

    public void startTask(String... urls) {
        execute(urls);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        List<RssCataInfo> list = new ArrayList<RssCataInfo>();
        // getCataList fills the passed list in place; entries are published only after parsing
        // ends, in list order.
        NewspaperParser.getCataList(params[0], list);
        for (RssCataInfo cata : list) {
            publishProgress(cata);
        }
        return null;
    }

    @Override
    protected void updateProgress(RssCataInfo... values) {
        if (listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.onPostExecute(null);
        }
    }
}
