package com.elnoren.mobile.chat.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (the floating call window).
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasAlertWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
