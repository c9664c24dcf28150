/*
 * Forwards one login progress update to the caller's callback on the main thread. Without a
 * callback it does nothing.
 */
package com.elnoren.mobile.chat.manager;

class LoginProgressRunnable implements Runnable {
    final LoginCallback loginCallback;
    final int progress;
    final String message;

    LoginProgressRunnable(LoginCallback loginCallback, int progress, String message) {
        this.loginCallback = loginCallback;
        this.progress = progress;
        this.message = message;
    }

    @Override
    public void run() {
        if (loginCallback.callback != null) {
            loginCallback.callback.onProgress(progress, message);
        }
    }
}
