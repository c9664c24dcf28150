package com.elnoren.email.activity;

/**
 * While the recipient list scrolls, shows the pinyin of the first visible recipient on the side
 * bar, and reposts itself every 100 ms until it is removed from the handler.
 */
class PinyinIndexRunnable implements Runnable {
    final RecipientSelectActivity activity;

    PinyinIndexRunnable(RecipientSelectActivity recipientSelectActivity) {
        this.activity = recipientSelectActivity;
    }

    @Override
    public void run() {
        // Bounds check on the first visible row: with 20 recipients, positions 0 to 19 show a
        // letter and anything else is skipped.
        if (activity.listView.getFirstVisiblePosition() >= 0
                && activity.listView.getFirstVisiblePosition() <= activity.recipients.size() - 1) {
            activity.sideBar
                    .showLetter(true, activity.recipients.get(activity.listView
                            .getFirstVisiblePosition()).getFullpinyin());
        }
        // keep polling while the list is flinging
        activity.handler.postDelayed(this, 100);
    }
}
