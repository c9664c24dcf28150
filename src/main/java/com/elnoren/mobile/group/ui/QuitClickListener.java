/*
 * Click listener for the footer's quit button; it calls the owner's OptionListener.onQuit
 * directly, so the owner's listener must already be set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class QuitClickListener implements View.OnClickListener {

    final GroupFooterView owner;

    QuitClickListener(GroupFooterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.optionListener.onQuit();
    }

}
