// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): the client. Login
// takes any non-empty user id and reports state 4 (logged in) to the delegate; there is no server
// to lose, so state 3 never comes.
package com.ndk.cxim;

import com.ndk.cxim.listener.ConnectionListener;
import com.ndk.cxim.room.CXIMChatRoomManager;

public class CXIMClient {

    private static final CXIMClient INSTANCE = new CXIMClient();

    public ConnectionListener delegate;
    public final CXIMChatManager chatManager = new CXIMChatManager(this);
    public final CXIMChatRoomManager chatRoomManager = new CXIMChatRoomManager();

    private CXIMConfig config;
    private volatile String uid;
    private boolean autoLogin;

    public static CXIMClient getInstance() {
        return INSTANCE;
    }

    public void init(CXIMConfig config) {
        this.config = config;
    }

    public void login(String uid) {
        if (uid == null || uid.isEmpty()) {
            return;
        }
        this.uid = uid;
        if (delegate != null) {
            delegate.onConnectStateChanged(4);
        }
    }

    public void logout() {
        uid = null;
    }

    public boolean isConnect() {
        return uid != null;
    }

    public void setIsAutoLoginObj(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    String currentUid() {
        return uid;
    }
}
