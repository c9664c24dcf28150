/*
 * Turns update-check messages into a result callback on the checker's listener. A what of 0
 * reports no update, and a what of 1 compares versions and reports the outcome together with the
 * version name; other codes are ignored.
 */
package com.elnoren.mobile.main.ui;

import android.os.Handler;
import android.os.Message;

import com.elnoren.document.Global;

class UpdateHandler extends Handler {
    final UpdateChecker listener;

    UpdateHandler(UpdateChecker listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (listener.listener != null) {
                    // The check failed: no newer version, nothing to name.
                    listener.listener.onResult(false, null);
                }
                break;
            case 1:
                if (listener.listener != null) {
                    // The comparison result is stored in dialogShown before it is reported, so the
                    // checker keeps the latest outcome; with no listener set, nothing is compared
                    // or delivered.
                    listener.dialogShown = listener
                            .isRemoteNewer(listener.getLocalVersion());
                    listener.listener.onResult(listener.dialogShown, Global.verName);
                }
                break;
        }
    }
}
