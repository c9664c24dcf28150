/*
 * Persists integer switch states per key in a private SharedPreferences file, and keeps the last
 * written value in a shared static field.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存设置开关状态
 */
public class SettingStatusStore {

    /**
     * Process-wide copy written by ShowTipCheckListener. Nothing here loads it back from
     * preferences.
     */
    public static int status = 0; // 默认关
    private static String prefName = "sp_setting_status";

    public static void putStatus(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, value);
        // commit writes synchronously before returning.
        ed.commit();
    }

    public static int getStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Keys that were never written read as 0, the same off default as the static field.
        return sp.getInt(key, 0);
    }

}
