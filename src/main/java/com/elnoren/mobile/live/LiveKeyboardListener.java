/*
 * Passes soft keyboard visibility changes from the layout to the activity's controller, and drops
 * them while that controller is still null.
 */
package com.elnoren.mobile.live;

import com.gartetor.common.SoftKeyboardStatusLayout;

class LiveKeyboardListener implements SoftKeyboardStatusLayout.OnSoftKeyboardStatusChangedListener {
    
    final LiveActivity activity;

    LiveKeyboardListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftKeyboardStatusChanged(boolean isKeyboardVisible) {

        if (activity.controller != null) {
            activity.controller.setSoftKeyboardShowing(isKeyboardVisible);
        }

    }

}
