package com.elnoren.email.helper;

import android.app.Activity;

import com.elnoren.email.callback.EmailCloudCallback;

/**
 * Picks attachments from the app's cloud disk; the result comes back to the activity.
 */
public class YunPanHelper {

    private static final YunPanHelper INSTANCE = new YunPanHelper();

    public static YunPanHelper getInstance() {
        return INSTANCE;
    }

    public void pick(Activity activity, int requestCode) {
        EmailCloudCallback callback = FileOpenHelper.getInstance().getCloudCallback();
        if (callback != null) {
            callback.pickFromCloudDisk(activity, requestCode);
        }
    }
}
