/*
 * Forwards a click on the footer's member row to the footer's GroupInfoFooterListener, and does
 * nothing while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class FooterMemberClickListener implements View.OnClickListener {

    final GroupInfoFooterView footer;

    FooterMemberClickListener(GroupInfoFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (null != footer.listener) {
            footer.listener.onMemberClick();
        }
    }
}
