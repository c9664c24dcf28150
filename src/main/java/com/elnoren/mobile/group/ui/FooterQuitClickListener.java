/*
 * Forwards a click on the footer's quit or disband button to the footer listener's onQuitClick,
 * and is ignored while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class FooterQuitClickListener implements View.OnClickListener {

    final GroupInfoFooterView footer;

    FooterQuitClickListener(GroupInfoFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (null != footer.listener) {
            footer.listener.onQuitClick();
        }
    }
}
