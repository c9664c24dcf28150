/*
 * Reads values declared under the application's manifest meta-data by looking the application up
 * through the package manager, then casts the single raw lookup result to the type each public
 * accessor asks for.
 */
package com.elnoren.mobile.downloadcenter.download;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppMetaData {
    // Reads a <meta-data> value declared on the application in the manifest; null if the package is not found
    private static Object getMetaData(Context context, String str) {
        Object obj = null;
        try {
            // 128 is PackageManager.GET_META_DATA, without which the returned info carries no
            // meta-data bundle.
            obj = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get(str);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return obj;
    }

    public static int getMetaInt(Context context, String str) {
        // The key must be present and hold an integer; otherwise the cast or unboxing throws.
        return ((Integer) getMetaData(context, str)).intValue();
    }

    public static String getMetaString(Context context, String str) {
        // Gives null when the key is absent or the package lookup failed.
        return (String) getMetaData(context, str);
    }

    public static Boolean getMetaBoolean(Context context, String str) {
        return (Boolean) getMetaData(context, str);
    }

    public static Object getMetaObject(Context context, String str) {
        return getMetaData(context, str);
    }
}
