/*
 * Applies a successful support request to the detail screen's discussion state and header button
 * on the handler's thread; a failed request changes nothing.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.mobile.wenhuatongchuan.R;

class DiscussDetailPraiseUpdater implements Runnable {
    final DiscussDetailLoadThread thread;
    final boolean success;

    DiscussDetailPraiseUpdater(DiscussDetailLoadThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            DiscussDetailActivity activity = this.thread.activity;
            // The count rises on each successful call, while the icon and colour below change only
            // when the current user's praise flag was still 0, and that flag then becomes 1.
            ++activity.discuss.praisecount;
            if (this.thread.activity.discuss.getCurUserPraise() == 0) {
                this.thread.activity.discuss.setCurUserPraise(1);
                this.thread.activity.header.supportButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.support1, 0, 0, 0);
                this.thread.activity.header.supportButton.setTextColor(this.thread.activity.getResources().getColor(R.color.green_num));
            }

            // Example: a count of 7 becomes 8 and the button reads "8".
            this.thread.activity.header.supportButton.setText("" + this.thread.activity.discuss.praisecount);
        }

    }
}
