/*
 * Sends one HTTP request in the background to the URL found under "url" in the arguments, as a
 * POST or a GET, and turns the JSON reply into a SetPwdResult. Loading is forced on each start, so
 * the request is sent again every time the loader starts.
 */
package com.elnoren.mobile.settings.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * Sends the password change in the "url" argument (posted when post is set) and reads the reply
 * {"result": true|false, "mes": ..., "errorMsg": ...}.
 */
public class SetPwdLoader extends AsyncTaskLoader<SetPwdResult> {
    private final Bundle args;
    private final boolean post;

    public SetPwdLoader(Context context, Bundle args, boolean post) {
        super(context);
        this.args = args;
        this.post = post;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public SetPwdResult loadInBackground() {
        SetPwdResult result = new SetPwdResult();
        String url = args.getString("url");
        try {
            String json = post ? HttpUtils2.postString(url) : HttpUtils2.fetchString(url);
            // An empty reply gives a result with result false and a user-facing network-error
            // message.
            if (StringUtils3.isEmpty(json)) {
                result.setErrorMsg("网络出错了，请稍后重试吧");
                return result;
            }
            JSONObject object = new JSONObject(json);
            // optBoolean and optString give false and an empty string for missing keys, so a reply
            // without them reads as a failure with no message.
            result.setResult(object.optBoolean("result"));
            result.setMes(object.optString("mes"));
            result.setErrorMsg(object.optString("errorMsg"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including malformed JSON, comes back as a result carrying the
            // exception's message instead of a thrown error; fields set before the failure stay
            // set.
            result.setErrorMsg(e.getMessage());
        }
        return result;
    }
}
