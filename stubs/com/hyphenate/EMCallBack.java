// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the callback of a call that
// ends later (login, logout, a message's sending or download).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
