/*
 * Background thread that fetches the current release info. It posts message 0, clears
 * Global.updateInfo and Global.verName, and parses update info from the product's APK info URL. It
 * posts message 1 only while the about activity is not paused.
 */
package com.elnoren.mobile.settings;

import com.elnoren.document.Global;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppPaths;

/**
 * 获取当前上线正式版本号
 *
 */
class VersionInfoThread extends Thread {
    final AboutSuperlibActivity activity;

    VersionInfoThread(AboutSuperlibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(0).sendToTarget();
        Global.updateInfo = "";
        Global.verName = "";
        AboutSuperlibActivity.parseUpdateInfo(ApiUrls.apkInfosUrl("" + AppPaths.productId));
        if (!activity.paused) {
            activity.handler.obtainMessage(1).sendToTarget();
        }
    }
}
