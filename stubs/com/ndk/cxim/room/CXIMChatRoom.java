// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): a chat room.
package com.ndk.cxim.room;

public class CXIMChatRoom {
}
