/*
 * Fetches one text response in the background and hands it to an optional callback on the UI
 * thread. The URL given to the constructor is passed through ApiUrls.ananasStatusUrl before being
 * fetched, with cookies, by HttpUtils2.fetchTextWithCookies. onStart runs before the fetch and
 * onComplete after it.
 */
package com.elnoren.mobile.clouddisk;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;

public class FetchStringTask extends AsyncTask<String, Integer, String> {


    public interface FetchStringCallback {
        void onStart();
        void onProgress(int transferred, int total);
        void onComplete(String result);
    }

    private FetchStringCallback listener;
    /**
     * Set only by the constructor; the varargs given to execute are not what gets fetched.
     */
    private String url = "";

    public FetchStringTask(String url) {
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchInBackground(params);
    }

    private static String deviceType = "phone";

    protected String fetchInBackground(String... params) {
        // An exception is logged and leaves this empty string, so on failure onComplete receives
        // empty text rather than null.
        String result = "";
        try {
            String url = ApiUrls.ananasStatusUrl(this.url);
            result = HttpUtils2.fetchTextWithCookies(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    protected void onResult(String result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }


    public void setListener(FetchStringCallback listener) {
        this.listener = listener;
    }

    public void onCancelled() {
        super.onCancelled();
    }
}
