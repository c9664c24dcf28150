/*
 * Fetches off the UI thread and reports to one optional TaskCallback on the UI thread:
 * onPreExecute before the fetch, and onPostExecute with the outcome after it. That outcome is
 * either the parsed list or, when parsing throws, a new TMsgList whose result is 0. The listener
 * must be set before execute, or the start is not reported.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;

import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsgList;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

/**
 * Fetches a user's privacy switches from the URL given and hands the reply, a TMsgList of
 * PersonalPrivacy, to the result listener; null when nothing came back.
 */
public class OperationListener extends MyAsyncTask<String, Void, TMsgList<PersonalPrivacy>> {
    private final Context context;
    private TaskCallback resultListener;

    public OperationListener(Context context) {
        this.context = context;
    }

    public void setOnResultListener(TaskCallback listener) {
        resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (resultListener != null) {
            resultListener.onPreExecute();
        }
    }

    @Override
    protected TMsgList<PersonalPrivacy> doInBackground(String... params) {
        // Only the first parameter is read, so execute needs at least one URL, or this index
        // throws.
        String json = HttpUtils2.fetchString(params[0]);
        if (StringUtils3.isEmpty(json)) {
            return null;
        }
        try {
            return JsonParser.getInstance().fromJson(json, DataParser.type(TMsgList.class, PersonalPrivacy.class));
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure yields an object with result 0 instead of null, so the listener can
            // tell a bad reply apart from an empty one.
            TMsgList<PersonalPrivacy> error = new TMsgList<PersonalPrivacy>();
            error.setResult(0);
            return error;
        }
    }

    @Override
    protected void onPostExecute(TMsgList<PersonalPrivacy> result) {
        if (resultListener != null) {
            resultListener.onPostExecute(result);
        }
    }
}
