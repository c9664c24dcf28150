/*
 * Runs the page-supplied option string through the web client's executeOption when the custom left
 * icon is tapped.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    final LeftButtonHandler owner;
    final String option;

    LeftButtonClickListener(LeftButtonHandler owner, String option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        owner.webClient.executeOption(option);
    }
}
