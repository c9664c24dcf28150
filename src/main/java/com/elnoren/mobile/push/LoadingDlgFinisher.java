/*
 * Dispatch callback that finishes the LoadingMessageBodyDlg once the MessageDispatcher reports
 * that the profile has been handled.
 */
package com.elnoren.mobile.push;

import com.elnoren.mobile.messagecenter.MessageDispatcher;

class LoadingDlgFinisher implements MessageDispatcher.DispatchCallback {

    final LoadingMessageBodyDlg dialog;

    LoadingDlgFinisher(LoadingMessageBodyDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDispatched() {
        dialog.finish();
    }

}
