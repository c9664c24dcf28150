/*
 * Fetches JSON from a URL and reports the outcome to a TopicCallback through runnables posted to
 * GroupManager.mainHandler. A blank response, a thrown exception, parsed data without a list and
 * parsed data with a list each post a different runnable.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

class TabResourceLoadTask implements Runnable {
    final String url;
    final GroupManager.TopicCallback callback;
    TabResourceLoadTask(String resUrl, GroupManager.TopicCallback callback) {
        this.url = resUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        String json = HttpUtils2.fetchString(url);
        if (StringUtils3.isBlank(json)) {
            GroupManager.mainHandler.post(new TabResourceEmptyCallback(this));
        } else {
            try {
                JSONObject object = new JSONObject(json);
                // Only a "result" of 1 is read further; its "data" field is then parsed as a
                // TabResource.
                if (object.optInt("result") == 1) {
                    json = object.optString("data");
                    ResourceTopicListFragment.TabResource tabResource = JsonParser.getInstance().fromJson(
                            json, ResourceTopicListFragment.TabResource.class);
                    if (tabResource.getList() != null) {
                        GroupManager.mainHandler.post(new TabResourceLoadedCallback(this, tabResource));
                    } else {
                        GroupManager.mainHandler.post(new TabResourceNoListCallback(this));
                    }
                }

            } catch (Exception e) {
                // Any exception while parsing or inspecting the response posts
                // TabResourceErrorCallback.
                e.printStackTrace();
                GroupManager.mainHandler.post(new TabResourceErrorCallback(this));
            }
        }
    }
}
