/*
 * Turns server JSON into Resource objects, ResControl entries and SubFlowerData counts. Parsing is
 * lenient: missing fields fall back to the org.json opt defaults, and malformed JSON is printed
 * and swallowed. Callers learn about failure only through a null return or a result code other
 * than 1. parseResultWithControls fills the caller's list in a fixed order: custom folders, then
 * the topsign, fix and plain channel arrays. Order in the list therefore follows that grouping.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelParser {


    /**
     * Malformed text leaves json null, so the overload below returns null instead of throwing.
     */
    public static Resource parseResource(String jsonString) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseResource(json);
    }

    /**
     * Builds one Resource. When a field is absent, cfid becomes -1, the counts and topsign become
     * 0, and strings become the empty string.
     */
    public static Resource parseResource(JSONObject json) {
        if (json == null) {
            return null;
        }
        Resource resource = new Resource();
        resource.setCataid(json.optString("cataid"));
        resource.setCataName(json.optString("cataName"));
        // A missing "content" object leaves the content unset.
        JSONObject content = json.optJSONObject("content");
        if (content != null) {
            resource.setContent(content.toString());
        }
        resource.setKey(json.optString("key"));
        resource.setTopsign(json.optInt("topsign"));
        resource.setCfid(json.optLong("cfid", -1));
        resource.setSubscriberCnt(json.optInt("subscriberCnt"));
        resource.setPraiseCnt(json.optInt("praiseCnt"));
        resource.setId(json.optString("id"));
        return resource;
    }


    /**
     * Parses channels without collecting controls. Returns the server result code, or 0 for empty
     * or unparsable text.
     */
    public static int parseResultList(String jsonString, List<Resource> list) {
        return parseResultWithControls(jsonString, list, null);
    }

    /**
     * Returns the "result" code, and the lists are appended to only when it is 1. Existing entries
     * in list and controls are kept, so callers pass fresh lists if they want no duplicates. A
     * JSONException partway through leaves whatever was already added.
     */
    public static int parseResultWithControls(String jsonString, List<Resource> list, List<ResControl> controls) {
        int result = 0;
        if (StringUtils3.isEmpty(jsonString)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            result = json.optInt("result");
            if (result == 1) {
                JSONArray customFolderList = json.optJSONArray("customFolderList");
                // Custom folders are read only when a list is supplied, and null array slots are
                // skipped.
                if (list != null && customFolderList != null) {
                    for (int i = 0; i < customFolderList.length(); i++) {
                        JSONObject j = customFolderList.optJSONObject(i);
                        if (j != null) {
                            list.add(parseResource(j));
                        }
                    }
                }
                appendResources(list, json.optJSONArray("topsignChannelList"));
                appendResources(list, json.optJSONArray("fixChannelList"));
                appendResources(list, json.optJSONArray("channelList"));
                JSONArray cataChannelList = json.optJSONArray("cataChannelList");
                // Controls are collected only when the caller passes a list; each object maps
                // field by field onto a ResControl.
                if (controls != null && cataChannelList != null) {
                    for (int i = 0; i < cataChannelList.length(); i++) {
                        JSONObject j = cataChannelList.optJSONObject(i);
                        ResControl c = new ResControl();
                        c.setAccountKey(j.optString("accountKey"));
                        c.setAvailable(j.optInt("available"));
                        c.setCataName(j.optString("cataName"));
                        c.setCataid(j.optString("cataid"));
                        c.setLoginId(j.optInt("loginId"));
                        c.setLoginUrl(j.optString("loginUrl"));
                        c.setNeedLogin(j.optInt("needLogin"));
                        c.setOtherConfig(j.optString("otherConfig"));
                        c.setUsable(j.optString("usable"));
                        controls.add(c);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends each object of array in order. An element that is not an object is printed and
     * skipped, so one bad entry does not stop the rest. A null or empty array leaves list
     * untouched.
     */
    public static void appendResources(List<Resource> list, JSONArray array) {
        if (array != null && array.length() > 0) {

            for (int i = 0; i < array.length(); i++) {
                try {
                    Resource resource = parseResource(array.getJSONObject(i));
                    if (resource != null) {
                        list.add(resource);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the parsed Resource, or null when the text is not a JSON object.
     */
    public static Resource parseResourceOrNull(String jsonString) {
        try {
            JSONObject jobj = new JSONObject(jsonString);
            return parseResource(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For each key in keys, reads the object stored under that key and adds a SubFlowerData with
     * its four counts. Keys without an object are skipped, so the output follows keys' order but
     * can be shorter. Invalid JSON adds nothing.
     */
    public static void parseSubFlowerData(List<String> keys, String jsonString, List<SubFlowerData> subFlowerDataList) {
        try {
            JSONObject json = new JSONObject(jsonString);
            for (int i = 0; i < keys.size(); i++) {
                JSONObject j = json.optJSONObject(keys.get(i));
                if (j != null) {
                    SubFlowerData grou = new SubFlowerData();
                    grou.setKey(keys.get(i));
                    grou.setPraiseCount(j.optInt("praiseCount"));
                    grou.setReadCount(j.optInt("readCount"));
                    grou.setSubCount(j.optInt("subCount"));
                    grou.setTopicCount(j.optInt("topicCount"));
                    subFlowerDataList.add(grou);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
