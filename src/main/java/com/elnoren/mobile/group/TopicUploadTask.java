package com.elnoren.mobile.group;

import android.content.Context;

import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.to.TData;

/**
 * Sends the changes of an edited topic (the topic id and the pictures already on the server go
 * with it) and reads the reply into a TData of TopicEditResult; null when the request failed.
 */
public class TopicUploadTask extends MyAsyncTask<TopicUploadParam, Integer, TData<TopicEditResult>> {
    private final TopicUploadTask2 sender;

    public TopicUploadTask(Context context) {
        sender = new TopicUploadTask2(context);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected TData<TopicEditResult> doInBackground(TopicUploadParam... params) {
        try {
            String text = sender.post(params[0], null);
            if (text == null) {
                return null;
            }
            return JsonParser.getInstance().fromJson(text, DataParser.type(TData.class, TopicEditResult.class));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(TData<TopicEditResult> result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
