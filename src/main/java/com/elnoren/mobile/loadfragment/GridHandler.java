/*
 * Turns GridFragment's first-page outcome into load-state changes: message 1 shows a retry error
 * worded by the current connectivity, and message 2 hides the load-state fragment.
 */
package com.elnoren.mobile.loadfragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

class GridHandler extends Handler {

    final GridFragment owner;

    GridHandler(GridFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // While connected only the retry hint is shown; offline, the no-network text is put in
            // front of it.
            case 1:
                if (HttpUtils2.isNetworkConnected(owner.activity)) {
                    owner.loadStateHelper.showError(owner.getString(R.string.retry_load), 0);
                } else {
                    owner.loadStateHelper.showError(owner.getString(com.elnoren.email.R.string.message_no_network) + "\n" + owner.getString(R.string.retry_load), 0);
                }
                break;
            case 2:
                owner.loadStateHelper.hide(owner.getChildFragmentManager());
                // Re-arms firstLoad so the next initLoadState call shows the load-state fragment
                // again.
                owner.firstLoad = true;
                break;
            default:
        }
    }
}
