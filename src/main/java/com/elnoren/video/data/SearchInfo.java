package com.elnoren.video.data;

import com.elnoren.video.net.HttpClient2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a video search: {"count": n, "result": [...]}. load() tells how it went: 0 read,
 * -1 no address, 1 not fetched, 2 empty answer, 3 not readable.
 */
public class SearchInfo {

    private String url;
    private int count;
    private final List<JSONObject> dataList = new ArrayList<JSONObject>();

    public void setUrl(String url) {
        this.url = url;
    }

    public int load() {
        if (url == null) {
            return -1;
        }
        String content = HttpClient2.getString(url);
        if (content == null) {
            return 1;
        }
        if (content.length() == 0) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONArray result = json.optJSONArray("result");
            dataList.clear();
            for (int i = 0; result != null && i < result.length(); i++) {
                dataList.add(result.getJSONObject(i));
            }
            count = json.optInt("count", dataList.size());
            return 0;
        } catch (Exception e) {
            return 3;
        }
    }

    public List<JSONObject> getDataList() {
        return dataList;
    }

    public int getCount() {
        return count;
    }
}
