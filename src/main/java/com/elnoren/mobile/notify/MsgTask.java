package com.elnoren.mobile.notify;

import android.os.AsyncTask;

import com.elnoren.video.util.AppLogger;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Fetches text in the background, parses it as TMsg<String> and passes the parsed message to the
 * listener.
 */
public class MsgTask extends AsyncTask<Object, Integer, String> {
    private TaskCallback listener = null;

    /**
     * Runs on a background thread. The parameters are the ones passed to execute;
     * the returned text is passed on to onPostExecute.
     */
    @Override
    protected String doInBackground(Object... urls) {
        return fetchText(urls);
    }

    /**
     * Runs on the UI thread after doInBackground has finished and hands its result on.
     */
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * Runs on the UI thread with the values passed to publishProgress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }


    /**
     * Runs on the UI thread before the task is executed.
     */
    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    /**
     * Fetches the URL by GET, or by POST when form parameters are given as the second argument.
     * @param urls
     * @return
     */
    protected String fetchText(Object... urls) {
        // urls[0] is the URL. With only one argument this does a GET; otherwise urls[1] must be
        // the List of form parameters for a POST.
        String url = urls[0].toString();
        if (urls.length == 1) {
            return HttpUtils2.fetchString(url);
        } else {
            List params = (List) urls[1];
            return HttpUtils2.postFormSafe(url, params);
        }
    }

    protected void updateProgress(Integer... values) {
        if (listener != null) {
            // Only the first progress value is passed on; publishProgress must pass at least one
            // value.
            listener.onUpdateProgress(values[0]);
        }
    }

    protected void handleResult(String result) {

        // The type is built at runtime so the parser produces TMsg<String> instead of a raw TMsg.
        Type type = newParameterizedType(TMsg.class, new Type[]{String.class});
        TMsg<String> msg = JsonParser.getInstance().fromJson(result, type);
        // The listener is called even when parsing yields null, for example for a blank result.
        if (listener != null) {
            listener.onPostExecute(msg);
        }

        if (StringUtils2.isBlank(result)) {
            AppLogger.log("结果异常");
        } else {
            AppLogger.log(result);
        }
    }

    /**
     * Called when the task is cancelled.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds a type such as TMsg<String> for parsing generic JSON without a subclassed type token.
     */
    static ParameterizedType newParameterizedType(Class<?> rawType,
                                                  Type... typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, rawType);
    }
}
