/*
 * Join-request dialog listener for AddToGroupHandler. Only onResponse acts: it hides the loading
 * indicator and passes the response, with the handler's current group, to sendResult.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;

class GroupJoinCallback implements JoinRequestDialog.JoinRequestListener {
    final AddToGroupHandler owner;

    GroupJoinCallback(AddToGroupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSubmitStart() {

    }

    @Override
    public void onResponse(TData<String> data) {
        // Same reply path as AddToGroupUiCallback.onDataReceived.
        owner.client.hideLoading();
        owner.sendResult(owner.group, data);
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onJoinSuccess(Group group, String msg) {

    }
}
