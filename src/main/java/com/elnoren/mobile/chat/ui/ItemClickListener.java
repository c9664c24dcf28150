/*
 * Opens the destination page of a tapped message and marks the message read. Only desType 1 or 2
 * with a non-empty desUrl does anything. Type 1 opens through WebViewLauncher with the item's
 * title, and type 2 starts WebAppViewerActivity with viewer params. In either case an unread item
 * is set to read and the species' unread count drops by one, so a second tap does not count it
 * again.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.MessageItem;
import com.elnoren.mobile.util.WebViewLauncher;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.util.StringUtils3;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment owner;

    ItemClickListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getItemAtPosition counts the search-bar header the fragment may add, so position
        // maps to the right item, unlike a raw adapter index.
        MessageItem message = (MessageItem) parent.getItemAtPosition(position);
        if (message.getDesType() == 1 || message.getDesType() == 2) {
            if (!StringUtils3.isEmpty(message.getDesUrl())) {
                if (message.getDesType() == 1) {
                    WebViewLauncher.openUrl(owner.activity, message.getTitle(), message.getDesUrl());
                } else {
                    WebViewerParams params = new WebViewerParams();
                    params.setUrl(message.getDesUrl());
                    params.setUseClientTool(3);
                    params.setCanPull(true);
                    Intent intent = new Intent(owner.activity, WebAppViewerActivity.class);
                    intent.putExtra("webViewerParams", params);
                    owner.activity.startActivity(intent);
                }
                if (message.getIsRead() == 0) {
                    message.setIsRead(1);
                    owner.speciesManager.decrementUnreadById(owner.messageSpeciesId);
                }
            }
        }
    }
}
