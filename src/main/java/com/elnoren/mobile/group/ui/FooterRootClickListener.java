/*
 * Holds a footer reference that onClick never uses; GroupInfoFooterView.init sets it as the
 * footer's own click listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

// 空点击监听，使整个footer可点击
class FooterRootClickListener implements View.OnClickListener {

    final GroupInfoFooterView footer;

    FooterRootClickListener(GroupInfoFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
    }
}
