package com.elnoren.mobile;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The current user and the group info request, under the names the group QR code screen uses.
 */
public class AppConfig {
    public static String getUid(Context context) {
        return ApiUrls.getUid(context);
    }

    public static String getGroupInfoUrl(List<? extends NameValuePair> params) {
        return ApiUrls.groupInfoUrl(params);
    }
}
