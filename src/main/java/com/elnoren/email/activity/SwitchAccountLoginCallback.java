package com.elnoren.email.activity;

import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.Preconditions;
import com.elnoren.email.utils.SessionManager;

import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * Handles the result of the server check that SwitchAccountLoginRunnable starts. On success it
 * stores the new session, saves the full ServerInfo and applies the login. It then returns to the
 * home page on the UI thread and closes the switch screen. A null session is ignored, so the
 * loading dialog stays open. On failure the loading dialog always closes; for an authentication
 * error this happens inside SwitchAccountFailureRunnable, together with the toast.
 */
class SwitchAccountLoginCallback implements Callback<Session, MessagingException> {
    final SwitchAccountLoginRunnable task;
    SwitchAccountLoginCallback(SwitchAccountLoginRunnable switchAccountLoginRunnable) {
        this.task = switchAccountLoginRunnable;
    }

    public void onError(MessagingException f) {
        onLoginFailure(f);
    }

    public void onSuccess(Session t) {
        onLoginSuccess(t);
    }

    public void onLoginSuccess(Session session) {
        if (session != null) {
            // The session is stored and saved before the UI runnable is queued, so the home page
            // opens with the switched account.
            AppConstants.mailSession = session;
            SessionManager.getInstance().setSession(session);
            Preconditions.saveServer(this.task.info);
            Preconditions.refresh();
            Preconditions.applyLogin(this.task.activity);
            this.task.activity.runOnUiThread(new SwitchAccountSuccessRunnable(this));
        }
    }

    public void onLoginFailure(MessagingException e) {
        // Every error closes the loading display; only an authentication error also shows its
        // toast. An error without a message is not an authentication error.
        String message = e.getLocalizedMessage();
        if (message != null && message.contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            this.task.activity.runOnUiThread(new SwitchAccountFailureRunnable(this));
        } else {
            this.task.activity.dismissLoadingDialog();
        }
    }
}
