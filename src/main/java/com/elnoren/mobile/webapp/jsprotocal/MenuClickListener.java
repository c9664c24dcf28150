/*
 * Handles a tap on a header menu button. An item with children opens the popup anchored at the
 * bound button; otherwise the item's option string is passed to the web client's executeAction.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

import com.elnoren.mobile.webapp.AppMenuItem;

class MenuClickListener implements View.OnClickListener {
    final CustomMenuJsProtocol owner;
    final AppMenuItem menuItem;
    final View anchorView;

    MenuClickListener(CustomMenuJsProtocol owner, AppMenuItem menuItem, View view) {
        this.owner = owner;
        this.menuItem = menuItem;
        this.anchorView = view;
    }

    @Override
    public void onClick(View v) {
        if (menuItem.getChildren() != null && !menuItem.getChildren().isEmpty()) {
            owner.showPopupMenu(menuItem, anchorView);
        } else {
            owner.webClient.executeAction(menuItem.getOption());
        }
    }
}
