/*
 * OK handler of the only-one-client dialog: finishes the bridge's context as an Activity, so the
 * bridge must be built with an Activity context.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final CardWebBridge bridge;

    ExitClickListener(CardWebBridge bridge) {
        this.bridge = bridge;
    }

    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) bridge.context;
        activity.finish();
    }
}
