/*
 * Background task that downloads text from an address, parses it as a JSON array and fills the
 * link activity's title, image URL and URL field. onPreExecute shows the loading view,
 * fetchInBackground runs off the main thread, and onResult hides the loading view again when the
 * task ends. Nothing is filled in if the download yields nothing.
 */
package com.elnoren.mobile.note.ui;

import android.text.TextUtils;
import android.view.View;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LinkFetchTask extends MyAsyncTask {

    final NoteLinkerActivity activity;

    final String url;

    LinkFetchTask(NoteLinkerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchInBackground((String[]) params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
    }


    protected String fetchInBackground(String... params) {
        // The address comes from the first argument passed to execute, not from the url field; the
        // field is only shown in urlEdit afterwards.
        String str = params[0];
        String data = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Any failure is logged and leaves data null, which onResult treats as no result,
                // so only the loading view is hidden.
                data = HttpUtil.getContent(str, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    protected void onResult(String result) {
        super.onPostExecute(result);
        activity.loadingView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                // Each array element overwrites the title and image URL, so with several elements
                // the last one wins.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    activity.titleView.setText(object.getString("title"));
                    activity.imageUrl = object.getString("img");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The url is written to the field only when a result arrived, even if the JSON failed
            // to parse.
            activity.urlEdit.setText(url);
            // Removing the key listener makes the field non-editable, but only when there is a url
            // to show.
            if (!TextUtils.isEmpty(url)) {
                activity.urlEdit.setKeyListener(null);
            }
        }
    }
}
