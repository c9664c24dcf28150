// Stand-in for Tencent's XG push SDK (not on Maven Central). There is no push service: the service
// switch is only remembered and local notifications are not shown.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {

    private static boolean serviceEnabled;

    private XGPushManager() {
    }

    public static void enableService(Context context, boolean enable) {
        serviceEnabled = enable;
    }

    public static long addLocalNotification(Context context, XGLocalMessage message) {
        return -1;
    }
}
