/*
 * Background thread that fetches the update response and parses it into Global. It then posts
 * MSG_SHOW_DIALOG, so the prompt is built on the handler's thread.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.document.Global;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppPaths;

class UpdateCheckThread2 extends Thread {
    final UpdateChecker2 owner;

    UpdateCheckThread2(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the version and notes first, so a failed or empty fetch leaves verName empty, and
        // the newer-version check treats an empty verName as no update.
        Global.updateInfo = "";
        Global.verName = "";
        UpdateChecker2.parseUpdateResponse(ApiUrls.getUpdateUrl(AppPaths.appCode + ""));
        owner.handler.obtainMessage(UpdateChecker2.MSG_SHOW_DIALOG).sendToTarget();
    }
}
