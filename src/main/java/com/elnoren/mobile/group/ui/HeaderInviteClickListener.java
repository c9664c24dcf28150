/*
 * Forwards a tap on the invite button to onInviteClick on the host listener; setData attaches it
 * only when adding members is allowed.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HeaderInviteClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;

    HeaderInviteClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (null != header.listener) {
            header.listener.onInviteClick();
        }
    }
}
