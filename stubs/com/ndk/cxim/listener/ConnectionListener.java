// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): the connection
// callback. State 4: logged in; state 3: login lost.
package com.ndk.cxim.listener;

public interface ConnectionListener {

    void onConnectStateChanged(int state);

    void onConnectionLost();

    void onDisconnectState(int state);
}
