/*
 * Dropdown callback for the fragment version of the two-list screen: each choice calls the
 * matching show method on the fragment, and dismissing the dropdown resets the title arrow to
 * point down.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.wenhuatongchuan.R;

class TabSwitchCallback implements ReplyFilterPopup.PopupActionListener {

    final ReplyMeAndMyReplyFragment owner;

    TabSwitchCallback(ReplyMeAndMyReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMyReplySelected() {
        this.owner.showMyReplyList();
    }

    @Override
    public void onReplyMeSelected() {
        this.owner.showTopicList();
    }

    @Override
    public void onPopupDismissed() {
        this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
    }

}
