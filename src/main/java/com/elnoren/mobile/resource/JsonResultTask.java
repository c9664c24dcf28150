package com.elnoren.mobile.resource;

import android.util.SparseArray;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a shelf API URL off the main thread and hands the listener's onPostExecute a
 * SparseArray with one entry: the reply's "result" as key, and as value its "data" (as text) when
 * result is 1, else its error message. A request that gets no readable reply gives null.
 */
public class JsonResultTask extends MyAsyncTask<String, Void, SparseArray<String>> {

    private boolean encoded;

    /** Whether the reply may come gzip-encoded. */
    public void setEncrypted(boolean encoded) {
        this.encoded = encoded;
    }

    public void setEnabled(boolean encoded) {
        setEncrypted(encoded);
    }

    public void requestAndParse(String... urls) {
        execute(urls);
    }

    public void start(String... urls) {
        execute(urls);
    }

    public void executeTask(String... urls) {
        execute(urls);
    }

    public void executeUrls(String... urls) {
        execute(urls);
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
    protected SparseArray<String> doInBackground(String... params) {
        try {
            String text = encoded ? HttpUtils2.fetchGzipString(params[0], true) : HttpUtils2.fetchString(params[0]);
            if (text == null) {
                return null;
            }
            JSONObject json = new JSONObject(text);
            int result = json.optInt("result");
            SparseArray<String> array = new SparseArray<String>();
            if (result == 1) {
                array.put(result, json.has("data") ? json.optString("data") : json.optString("msg"));
            } else {
                array.put(result, json.has("errorMsg") ? json.optString("errorMsg") : json.optString("msg"));
            }
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(SparseArray<String> result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
