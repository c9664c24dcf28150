/*
 * Passes RewardUserAdapter row events to RewardUserListActivity. Attention and cancel both call
 * validateFriend with the uid as a string, passing true or false respectively. A row tap opens the
 * user's info by raw uid.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.bean.RewardListUserBean;

class RewardUserActionHandler implements RewardUserAdapter.RewardUserItemListener {
    final RewardUserListActivity activity;

    RewardUserActionHandler(RewardUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelAttention(RewardListUserBean user) {
        activity.validateFriend(user.getUid() + "", false);
    }

    @Override
    public void onAttention(RewardListUserBean user) {
        activity.validateFriend(user.getUid() + "", true);
    }

    @Override
    public void onItemClick(RewardListUserBean user) {
        activity.openUserInfo(user.getUid());
    }
}
