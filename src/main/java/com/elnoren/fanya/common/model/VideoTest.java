/*
 * Turns the JSON of an in-video question into a list of option maps. parseJsonData reads the JSON
 * from getJsonData, copies every key of each option object as a string, and tags each map with the
 * question's questionType.
 */
package com.elnoren.fanya.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A question shown while a course video plays, at startTime (seconds). Each option is a map of its
 * JSON keys (name, description, answer "right"...) plus the question's questionType.
 */
public class VideoTest extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String description;
    public String questionType;
    public int startTime;
    public String memberinfo;
    public String resourceId;
    public String errorReportUrl;
    /**
     * Transient, so if the object goes through Java serialization this field comes back null until
     * parseJsonData runs again.
     */
    public transient ArrayList<Map<String, String>> options = new ArrayList<Map<String, String>>();

    @Override
    public void parseJsonData() {
        // Each call starts a new list, so a repeated parse does not add the options twice; with no
        // JSON or no options array the list stays empty.
        options = new ArrayList<Map<String, String>>();
        JSONObject json = getJsonData();
        JSONArray arr = json == null ? null : json.optJSONArray("options");
        if (arr == null) {
            return;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Map<String, String> option = new HashMap<String, String>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String key = keys.next();
                option.put(key, item.optString(key));
            }
            // Put after the copied keys, so it overwrites an option key of the same name; it uses
            // whatever questionType holds when this method runs.
            option.put("questionType", questionType);
            options.add(option);
        }
    }
}
