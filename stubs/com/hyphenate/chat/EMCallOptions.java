// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: voice call settings.
package com.hyphenate.chat;

public class EMCallOptions {
    private boolean sendPushIfOffline;

    public void setIsSendPushIfOffline(boolean sendPushIfOffline) {
        this.sendPushIfOffline = sendPushIfOffline;
    }

    boolean isSendPushIfOffline() {
        return sendPushIfOffline;
    }
}
