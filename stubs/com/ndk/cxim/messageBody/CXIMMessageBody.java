// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): the content of a
// message; its type number is also the row type of the app's message list.
package com.ndk.cxim.messageBody;

public abstract class CXIMMessageBody {

    static final int TYPE_TEXT = 0;

    public abstract int GetMessageBodyType();
}
