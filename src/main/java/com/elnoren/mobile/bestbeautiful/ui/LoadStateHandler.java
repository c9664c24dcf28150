/*
 * Applies a page-1 load outcome sent by BestLibsFragment.onPostExecute to the fragment's
 * load-state view. Message 2 dismisses it and sets needsLoadState so initLoadState can add a new
 * one. Message 1 shows a retry prompt, with a no-network line first when the device is offline.
 * Other codes are ignored.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

class LoadStateHandler extends Handler {
    final BestLibsFragment owner;

    LoadStateHandler(BestLibsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // content loaded: hide the load state view
            case 2:
                owner.loadStateView.dismiss(owner.getChildFragmentManager());
                owner.needsLoadState = true;
                break;
            // loading failed: offer a retry
            case 1:
                if (HttpUtils2.isNetworkConnected(owner.activity)) {
                    owner.loadStateView.showRetry(owner.getString(R.string.retry_load), 0);
                } else {
                    owner.loadStateView.showRetry(owner.getString(com.elnoren.email.R.string.message_no_network) +
                            "\n" + owner.getString(R.string.retry_load), 0);
                }
                break;
        }
    }
}
