/*
 * Runs the option of the child picked in the popup. position indexes the same children list
 * MenuAdapter shows, and the popup is dismissed before the action runs.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.webapp.AppMenuItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CustomMenuJsProtocol owner;
    final AppMenuItem menuItem;

    MenuItemClickListener(CustomMenuJsProtocol owner, AppMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppMenuItem option = menuItem.getChildren().get(position);
        owner.popupWindow.dismiss();
        owner.webClient.executeAction(option.getOption());
    }
}
