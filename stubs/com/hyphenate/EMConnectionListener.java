// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: tells when the chat
// connection comes up (at login) and goes down (at logout).
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
