package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.webapp.WebMenuItem;

/**
 * Runs the action of the tapped child and closes the shared popup first.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final CustomMenuJsProtocol owner;
    final WebMenuItem menuItem;

    MenuItemClickListener(CustomMenuJsProtocol owner, WebMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same children list that backs the MenuAdapter.
        WebMenuItem option = (WebMenuItem) menuItem.getChildren().get(position);
        owner.popupWindow.dismiss();
        owner.webClient.executeAction(option.getAction());
    }
}
