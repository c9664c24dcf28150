/*
 * Controller listener for AddToGroupHandler's join flow. It shows a loading message when loading
 * starts, and when data arrives it hides the message and forwards the TData, with the handler's
 * current group, to sendResult. The other events do nothing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.group.ui.JoinGroupController;
import com.gartetor.to.TData;

class AddToGroupUiCallback implements JoinGroupController.JoinGroupListener {
    final AddToGroupHandler owner;

    AddToGroupUiCallback(AddToGroupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onDataReceived(TData data) {
        owner.client.hideLoading();
        owner.sendResult(owner.group, data);
    }

    @Override
    public void onLoadStart() {
        owner.client.showLoading("正在加入小组...");
    }

    @Override
    public void onLoadComplete() {
    }

}
