/*
 * Checks for an app update on a background thread: signals the owner's handler, clears
 * Global.updateInfo and verName, then parses the apk info response for this package.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.document.Global;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppPaths;

/**
 * 检查更新线程
 *
 */class UpdateCheckThread extends Thread {

    final UpdateChecker owner;

    UpdateCheckThread(UpdateChecker owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        // 发送更新开始消息
        owner.handler.obtainMessage(0).sendToTarget();
        Global.updateInfo = "";
        Global.verName = "";
        UpdateChecker.parseUpdateResponse(ApiUrls.apkInfosUrl(AppPaths.APP_PACKAGE + ""));
        // While the owner is paused, no completion message is sent.
        if (!owner.paused) {
            // 发送更新完成消息
            owner.handler.obtainMessage(1).sendToTarget();
        }

    }
}
