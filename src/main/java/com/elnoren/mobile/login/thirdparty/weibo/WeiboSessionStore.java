/*
 * Persists a Weibo access token's uid, token string and expiry time in a named SharedPreferences
 * file, and can read them back or wipe the file. saveSession and clearSession return early on a
 * null context, saveSession also on a null token, and loadSession then returns null.
 */
package com.elnoren.mobile.login.thirdparty.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 在 SharedPreferences 中保存、读取和清除微博授权 Token。
 */
public class WeiboSessionStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_UID = "uid";

    /**
     保存 Token 对象到 SharedPreferences。
     @param context 应用程序上下文环境
     @param token   Token 对象
     */
    public static void saveSession(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        // The absolute expiry time from getExpiresTime is stored under the key named expires_in,
        // and loadSession restores it with setExpiresTime.
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // commit writes synchronously, blocking until the file is saved.
        editor.commit();
    }

    /**
     * 清空 SharedPreferences 中 Token信息。
     *
     * @param context 应用程序上下文环境
     */
    public static void clearSession(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);

        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in this preferences file, not only the three written by saveSession.
        editor.clear();
        editor.commit();
    }


    /**
     * 从 SharedPreferences 中读取 Token 信息。
     *
     * @param context 应用程序上下文环境
     * @return 返回 Token 对象
     */
    public static Oauth2AccessToken loadSession(Context context) {
        if (context == null) {
            return null;
        }

        // A token is returned for any non-null context. With nothing saved, its uid and token are
        // empty strings and its expiry is 0.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));

        return token;
    }

}
