/*
 * Closes the loading popup once MessageDispatcher reports that a clicked message has been
 * dispatched.
 */
package com.elnoren.mobile.messagecenter;

class MessageCenterCallback implements MessageDispatcher.DispatchCallback {
    final MessageCenterFragment fragment;

    MessageCenterCallback(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDispatched() {
        fragment.notifyActivityClosed();
    }
}
