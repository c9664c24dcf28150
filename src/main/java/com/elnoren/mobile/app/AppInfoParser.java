/*
 * Copies the known keys of one server JSON object into an AppInfo and keeps the whole object as
 * text in jsonStr.
 */
package com.elnoren.mobile.app;

import org.json.JSONObject;

/**
 * Reads an app of the catalogue from the server's JSON (the same keys ResourceConverter writes).
 */
public class AppInfoParser {
    public static void populate(JSONObject json, AppInfo info) {
        // optString and optInt do not throw on a missing key; they give an empty string or 0
        // instead, so a partial object still yields an AppInfo.
        info.setAid(json.optString("aid"));
        info.setAppId(json.optString("appid"));
        info.setName(json.optString("appname"));
        info.setCataId(json.optString("cataid"));
        info.setUrl(json.optString("appurl"));
        info.setLogoUrl(json.optString("logopath"));
        info.setDescription(json.optString("description"));
        info.setAuthor(json.optString("author"));
        info.setUnit(json.optString("unit"));
        info.setAvailable(json.optInt("available"));
        info.setNeedLogin(json.optInt("needLogin"));
        info.setLoginId(json.optInt("loginId"));
        info.setLoginUrl(json.optString("loginUrl"));
        info.setUseClientTool(json.optInt("useClientTool"));
        info.setProperties(json.optString("properties"));
        info.setOtherConfig(json.optString("otherConfig"));
        info.setResourceType(json.optInt("resourceType"));
        info.setFocus(json.optInt("focus"));
        info.setOrder(json.optInt("order"));
        info.setLevel(json.optInt("level"));
        info.setMsg(json.optString("msg"));
        // toString of the same object gives the text that AppListLoader compares to detect
        // changes. Owner and unitId are left for the caller to set.
        info.setJsonStr(json.toString());
    }
}
