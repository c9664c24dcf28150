/*
 * Bridges the search adapter's friend-add action to ValidateFriendActivity, opening it from the
 * fragment's activity for the tapped contact's uid.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;

/**
 * 添加好友回调监听
 *
 */class ContactValidateCallback implements MineSearchAdapter.ContactActionListener {

    final MineSearchFragment fragment;
    ContactValidateCallback(MineSearchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFriendAddStateChanged(ContactPersonInfo contactPersonInfo, boolean isAddFriend) {
        // The flag is inverted on the way through: isAddFriend true is passed on as false, and
        // false as true.
        ValidateFriendActivity.startWithId(fragment.activity, 32912, contactPersonInfo.getUid(), !isAddFriend);
    }
}
