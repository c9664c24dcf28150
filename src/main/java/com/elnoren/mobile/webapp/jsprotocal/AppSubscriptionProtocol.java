/*
 * Answers a web page's question about whether an app is subscribed, and replies through the
 * CLIENT_APP_SUBSCRIPTION_STATUS callback. handle passes the raw JSON to checkSubscriptions, which
 * picks the lookup key and calls isSubscribed. isSubscribed walks the subscribed ids stored in
 * DatabaseHelper and asks each id's AppCache whether it holds the app for the current user and
 * unit. The reply is the request object itself with a status field added.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.DatabaseHelper;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问应用的订阅状态
 */
public class AppSubscriptionProtocol extends BaseJsProtocalExecutor {

    public AppSubscriptionProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_APP_SUBSCRIPTION_STATUS";
    }

    @Override
    public void handle(String params) {
        checkSubscriptions(params);
    }

    /**
     * 检查App的订阅状态
     */
    public void checkSubscriptions(String params) {
        // Blank input, unparsable JSON, or a request with neither key ends the call without
        // triggerJs, so the page gets no callback in those cases.
        if (StringUtils3.isBlank(params)) {
            return;
        }
        JSONObject result;
        try {
            result = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // appid wins when present, and appurl is read only when appid is blank. The boolean passed
        // to isSubscribed selects which AppCache lookup runs.
        String appId = result.optString("appid");
        boolean status;
        if (StringUtils3.isBlank(appId)) {
            String appUrl = result.optString("appurl");
            if (StringUtils3.isBlank(appUrl)) {
                return;
            }
            status = isSubscribed(appUrl, false);
        } else {
            status = isSubscribed(appId, true);
        }
        try {
            // Example: {"appid":"a1"} goes back as {"appid":"a1","status":1} when found and with
            // status 0 otherwise; any other request fields are echoed unchanged.
            result.put("status", status ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.triggerJs(getClientName(), result.toString());
    }

    /**
     * 应用是否已经订阅
     *
     * @param key   appId或者appUrl
     * @param byAppId 是否通过appId进行检索
     */
    public boolean isSubscribed(String key, boolean byAppId) {
        // 判断app是否已经订阅了
        List<String> subscribedIds = DatabaseHelper.getInstance(activity).getSubscribedIds();
        // With no subscribed ids there is nothing to search, so the answer is false without
        // reading the current user.
        if (subscribedIds == null || subscribedIds.isEmpty()) {
            return false;
        }
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        // Returns on the first cache that matches. Each lookup is scoped to the current user's id
        // and unit id.
        for (String subscribedId : subscribedIds) {
            AppCache appCache = AppCache.getInstance(getActivity(), subscribedId);
            if (byAppId) {
                if (appCache.existsByAppIdOwnerUnit(key, userInfo.getId(), userInfo.getUnitId())) {
                    return true;
                }
            } else {
                if (appCache.existsByAppUrlOwnerUnit(key, userInfo.getId(), userInfo.getUnitId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
