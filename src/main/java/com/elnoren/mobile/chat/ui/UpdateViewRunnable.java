package com.elnoren.mobile.chat.ui;

/**
 * Applies the group's silence to the input: in a silenced group only its owner may write; the
 * others see why they cannot.
 */
class UpdateViewRunnable implements Runnable {
    final ChattingActivity activity;
    final boolean silent;

    UpdateViewRunnable(ChattingActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.footerFragment == null || activity.footerFragment.getView() == null) {
            return;
        }
        boolean muted = silent && !activity.isGroupOwner();
        activity.footerFragment.setSendEnabled(muted);
        activity.footerFragment.setHint(muted ? activity.getSilentTip() : "");
    }
}
