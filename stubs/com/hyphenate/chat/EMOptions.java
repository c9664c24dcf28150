// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the settings the app passes
// at start. Read receipts are always sent in this stand-in; there is no push service.
package com.hyphenate.chat;

public class EMOptions {
    private boolean requireAck;
    private boolean requireDeliveryAck;
    private String mipushAppId;
    private String mipushAppKey;

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setMipushConfig(String appId, String appKey) {
        this.mipushAppId = appId;
        this.mipushAppKey = appKey;
    }
}
