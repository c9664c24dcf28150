/*
 * Saves the unread-reminder switch for one group through the header's DAO, keyed by the group's
 * bbsid. A checked switch stores false for cancel-remind and an unchecked one stores true.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

class HeaderExposeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GroupInfoHeaderView header;
    final Group group;

    HeaderExposeCheckListener(GroupInfoHeaderView header, Group group) {
        this.header = header;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        header.memberDao.setCancelUnreadMsgRemind(group.getBbsid(), !isChecked);
    }
}
