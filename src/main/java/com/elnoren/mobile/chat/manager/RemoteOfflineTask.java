package com.elnoren.mobile.chat.manager;

/**
 * The callee is not online: once the invitation was sent as a message, the call ends unanswered.
 */
class RemoteOfflineTask implements Runnable {
    final CallPushProvider provider;

    RemoteOfflineTask(CallPushProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.voiceCall.hangUpNoResponse();
    }
}
