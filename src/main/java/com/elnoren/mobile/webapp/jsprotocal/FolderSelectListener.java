/*
 * Receives the folder picked in the dialog that SubscribeHandler opens. It resumes the
 * subscription by calling executeAddSubscription2 with the original JSON and that folder id, and
 * ignores the Resource argument.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.resource.Resource;

class FolderSelectListener implements com.elnoren.mobile.resource.ui.MoveFolderDialog.OnFolderSelectedListener {
    final SubscribeHandler owner;
    final String subscribeJson;

    FolderSelectListener(SubscribeHandler owner, String subscribeJson) {
        this.owner = owner;
        this.subscribeJson = subscribeJson;
    }

    @Override
    public void onSelectedFolderId(long id, Resource r) {
        owner.executeAddSubscription2(subscribeJson, id);
    }
}
