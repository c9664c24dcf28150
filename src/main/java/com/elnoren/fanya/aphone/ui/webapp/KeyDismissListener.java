/*
 * Lets the MENU key close StatisticsWebAppActivity's class popup.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.view.KeyEvent;
import android.view.View;

class KeyDismissListener implements View.OnKeyListener {

    final StatisticsWebAppActivity activity;

    KeyDismissListener(StatisticsWebAppActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key is consumed only when it is MENU and the popup is open. Every other key returns
        // false, so normal handling goes on.
        if (keyCode == KeyEvent.KEYCODE_MENU  && activity.classPopup.isShowing()) {
            activity.classPopup.dismiss();
            return true;
        }
        return false;
    }
}
