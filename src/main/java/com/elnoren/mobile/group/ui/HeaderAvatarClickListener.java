/*
 * Forwards a tap on the header's avatar row to onAvatarClick on the host listener, and is ignored
 * while none is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HeaderAvatarClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;

    HeaderAvatarClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (null != header.listener) {
            header.listener.onAvatarClick();
        }
    }
}
