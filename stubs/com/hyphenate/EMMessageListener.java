// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: tells about messages that
// arrive, are read or delivered by the other side, or change.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
