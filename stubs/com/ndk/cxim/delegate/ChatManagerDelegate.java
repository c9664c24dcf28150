// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): the message
// callback. onMessageSent's state is 1 when the message went out, 0 when it did not.
package com.ndk.cxim.delegate;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

public interface ChatManagerDelegate {

    void onMessageReceived(CXIMMessage message);

    void onMessagesReceived(ArrayList<CXIMMessage> messages);

    void onMessageUpdated(CXIMMessage message);

    void onMessageRemoved(CXIMMessage message);

    void onConversationChanged();

    void onMessageDownloaded(CXIMMessage message, boolean success);

    void onMessageReadChanged(CXIMMessage message, boolean read);

    void onMessageSent(CXIMMessage message, int state);

    void onMessageProgress(CXIMMessage message, float progress);
}
