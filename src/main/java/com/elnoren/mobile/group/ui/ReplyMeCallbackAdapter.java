/*
 * Dropdown callback for the activity version of the two-list screen: choosing an entry asks the
 * activity to show that tab, and closing the dropdown resets the title arrow to point down.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.wenhuatongchuan.R;

class ReplyMeCallbackAdapter implements ReplyFilterPopup.PopupActionListener {

    final ReplyMeAndMyReplyActivity activity;

    ReplyMeCallbackAdapter(ReplyMeAndMyReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyReplySelected() {
        this.activity.showMyReplyTab();
    }

    @Override
    public void onReplyMeSelected() {
        this.activity.showReplyMeTab();
    }

    @Override
    public void onPopupDismissed() {
        this.activity.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
    }

}
