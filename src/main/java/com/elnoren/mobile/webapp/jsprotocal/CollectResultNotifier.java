/*
 * Runnable that ResourceCollectCallback posts to the web client's handler once a collect save
 * finishes. It reports success to the page as key/cataid/status JSON, or shows a failure toast.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class CollectResultNotifier implements Runnable {
    final SubscribeHandler.ResourceCollectCallback owner;
    final Result result;

    CollectResultNotifier(SubscribeHandler.ResourceCollectCallback owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Only status 1 counts as success. Any other status shows the toast and sends nothing to
        // the page.
        if (result.getStatus() == 1) {
            String string = String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}",
                    owner.resource.getKey(), owner.resource.getCataid(), 1);
            owner.subscribeHandler.triggerClient(string);
        } else {
            ToastUtils.showToast(owner.subscribeHandler.activity, "收藏操作失败");
        }
    }
}
