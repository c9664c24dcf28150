/*
 * Background fetch of the newspaper area list: onPreExecute and onPostExecute forward to the
 * TaskCallback set in the constructor, while doInBackground downloads the first URL with
 * HttpUtils2 and turns each item of the JSON "list" array into an NPAreaInfo through Gson. An
 * empty URL or body, a result of 0 or any parse error yields null.
 */
package com.elnoren.mobile.contentcenter.newspaper;

import com.elnoren.mobile.rss.NPAreaInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the areas of the newspaper directory from the URL it is given ({"result":1,"list":[{areaId,
 * areaName, paperSize}]}) and hands the callback the list, or null when nothing came back.
 */
public class NewspaperLoadTask extends MyAsyncTask<String, Void, List<NPAreaInfo>> {

    public NewspaperLoadTask(TaskCallback callback) {
        setListener(callback);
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
    protected List<NPAreaInfo> doInBackground(String... params) {
        // Only params[0] is used; an empty URL skips the network call and leaves text null, which
        // the next check turns into a null result.
        String text = StringUtils3.isEmpty(params[0]) ? null : HttpUtils2.fetchString(params[0]);
        if (StringUtils3.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // A missing result field counts as 1, so only an explicit 0 rejects the reply.
            if (json.optInt("result", 1) == 0) {
                return null;
            }
            List<NPAreaInfo> areas = new ArrayList<NPAreaInfo>();
            JSONArray array = json.optJSONArray("list");
            Gson gson = new Gson();
            // The null check sits in the loop condition, so a reply such as {"result":1} with no
            // "list" yields an empty list rather than null; each element is turned back into a
            // string for Gson.
            for (int i = 0; array != null && i < array.length(); i++) {
                areas.add(gson.fromJson(array.getJSONObject(i).toString(), NPAreaInfo.class));
            }
            return areas;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<NPAreaInfo> result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
