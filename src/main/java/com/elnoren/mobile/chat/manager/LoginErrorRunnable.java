/*
 * Handles a failed login on the main thread. Code 102 first starts a chat account refresh, then
 * the caller's callback, if any, receives the code and message.
 */
package com.elnoren.mobile.chat.manager;

class LoginErrorRunnable implements Runnable {
    final LoginCallback loginCallback;
    final int code;
    final String message;

    LoginErrorRunnable(LoginCallback loginCallback, int code, String message) {
        this.loginCallback = loginCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The refresh request is still subject to the two-attempt limit in refreshImAccount.
        if (code == 102) {
            loginCallback.owner.refreshImAccount();
        }
        if (loginCallback.callback != null) {
            loginCallback.callback.onError(code, message);
        }
    }
}
