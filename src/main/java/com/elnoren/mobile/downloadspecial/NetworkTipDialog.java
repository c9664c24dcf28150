package com.elnoren.mobile.downloadspecial;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks whether a chapter may be downloaded over mobile data.
 */
public class NetworkTipDialog extends AlertDialog.Builder {

    public NetworkTipDialog(Activity activity) {
        super(activity);
    }

    public AlertDialog.Builder setMessageText(String message) {
        return setMessage(message);
    }
}
