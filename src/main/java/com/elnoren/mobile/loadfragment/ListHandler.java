/*
 * Turns ListFragment2's first-page outcome into load-state changes: message 1 shows an error, and
 * message 2 hides the load-state fragment and re-arms firstLoad so it can be shown again.
 */
package com.elnoren.mobile.loadfragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

class ListHandler extends Handler {

    final ListFragment2 owner;

    ListHandler(ListFragment2 listFragment2) {
        super();
        this.owner = listFragment2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (HttpUtils2.isNetworkConnected(owner.activity)) {
                    // msg.obj carries the subclass's empty-list text when set, otherwise the retry
                    // hint is shown; offline, the no-network text is shown before the hint.
                    String hint = msg.obj != null ? (String) msg.obj : owner.getString(R.string.retry_load);
                    owner.loadStateHelper.showError(hint, 0);
                } else {
                    owner.loadStateHelper.showError(owner.getString(com.elnoren.email.R.string.message_no_network) + "\n" + owner.getString(R.string.retry_load), 0);
                }
                break;
            case 2:
                owner.loadStateHelper.hide(owner.getChildFragmentManager());
                owner.firstLoad = true;
                break;
            default:
        }
    }
}
