/*
 * Handles a tap on the popup's first list footer: opens a fixed home-page URL through
 * WebAppLauncher in the popup's activity, then dismisses the popup window.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.webapp.WebAppLauncher;

class BrowseHomePageClickListener implements View.OnClickListener {
    final InviteUnitPopup popup;

    BrowseHomePageClickListener(InviteUnitPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        WebAppLauncher.openUrl(popup.activity, "https://portal.example/home/getHomePage?incode=testchrole&v=2");
        popup.popupWindow.dismiss();
    }
}
