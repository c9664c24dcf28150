/*
 * Runs one HTTP request on a background thread and parses the body as a TMsg with a String
 * payload. With a single parameter it calls HttpUtils2.fetchString on params[0]; with more, it
 * calls postFormSafe with params[1] as a List. The listener gets onPreExecute, progress and the
 * parsed message on the main thread, and the raw body is logged after the listener returns.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.elnoren.video.log.AppLogger;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ResponseTask extends AsyncTask<Object, Integer, String> {

    private TaskCallback listener = null;

    @Override
    protected String doInBackground(Object... params) {
        return fetchContent(params);
    }

    @Override
    protected void onPostExecute(String content) {
        handleResponse(content);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected String fetchContent(Object... params) {
        String content;
        // Any object works as params[0], since its toString() becomes the URL; an empty params
        // array throws here.
        String url = params[0].toString();
        if (params.length == 1) {
            content = HttpUtils2.fetchString(url);
        } else {
            // Parameters after the second are ignored.
            content = HttpUtils2.postFormSafe(url, (List) params[1]);
        }
        return content;
    }

    protected void reportProgress(Integer... values) {
        if (listener != null) {
            // Only the first progress value is forwarded, so a progress update with no values
            // would throw here.
            listener.onUpdateProgress(values[0]);
        }
    }

    protected void handleResponse(String content) {
        ParameterizedType type = parameterizedType(TMsg.class, String.class);
        // The target type is TMsg<String>, built by parameterizedType, so the generic payload is
        // read as a string.
        TMsg<String> msg = (TMsg<String>) JsonParser.getInstance().fromJson(content, type);
        if (listener != null) {
            listener.onPostExecute(msg);
        }

        // A null or empty body logs a fixed message instead of the content.
        if (StringUtils2.isEmpty(content)) {
            AppLogger.log("结果异常");
        } else {
            AppLogger.log(content);
        }
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds a reflective type such as TMsg<String> for JsonParser. ParameterizedTypeImpl takes
     * the type arguments first and the raw type second.
     */
    static ParameterizedType parameterizedType(Class rawType, Type... typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, rawType);
    }

}
