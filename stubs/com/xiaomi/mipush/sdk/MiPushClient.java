// Stand-in for Xiaomi's MiPush client (not on Maven Central). No push service is registered, so
// there is no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
