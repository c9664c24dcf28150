/*
 * Forwards a tap on the header's delete button to onDeleteClick on the host listener, and is
 * ignored while none is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HeaderDeleteClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;

    HeaderDeleteClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (null != header.listener) {
            header.listener.onDeleteClick();
        }
    }
}
