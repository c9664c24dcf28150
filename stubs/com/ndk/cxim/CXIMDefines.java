// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): its constants.
package com.ndk.cxim;

public class CXIMDefines {

    public enum CXDevice {
        CXDevice_android
    }

    public enum CXIMConversationType {
        CT_CHAT, CT_GROUP, CT_CHATROOM
    }

    public enum CXMessagetype {
        MT_Chat
    }
}
