package com.elnoren.fanya.common.api;

import android.content.Context;

import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

/**
 * Requests of the course server that the video screens make outside FanyaApi.
 */
public class CourseApi {

    /**
     * Sends a verify code to the unlock form at path (a URL, or a path on the mooc host) as the
     * parameter name, and returns the status of the answer ("success" when it was right), or null
     * when the answer carries an error.
     */
    public static String verifyCode(Context context, String name, String code, String path,
                                    FanyaApi.OnResponseListener listener) throws Exception {
        String url = ApiUrls.buildApiUrl(path);
        url += (url.contains("?") ? "&" : "?") + name + "=" + HttpUtils2.urlEncodeUtf8(code);
        JSONObject json = new JSONObject(HttpUtils2.fetchTextWithCookies(url));
        if (FanyaApi.checkError(json, context, listener)) {
            return null;
        }
        return json.optString("status");
    }
}
