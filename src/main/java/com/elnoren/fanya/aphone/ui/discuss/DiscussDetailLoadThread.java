/*
 * Sends a support request for the shown discussion off the UI thread, then posts the boolean
 * outcome to the activity's handler so DiscussDetailPraiseUpdater applies it.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.api.FanyaApi;

class DiscussDetailLoadThread extends Thread {
    final DiscussDetailActivity activity;

    DiscussDetailLoadThread(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean success = FanyaApi.supportDiscuss(this.activity, this.activity.discuss.id, this.activity.handler, this.activity.loadCallback);
        this.activity.handler.post(new DiscussDetailPraiseUpdater(this, success));
    }
}
