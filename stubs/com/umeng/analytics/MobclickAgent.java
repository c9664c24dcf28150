// Stand-in for Umeng analytics (not on Maven Central): events and page times are not sent
// anywhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
