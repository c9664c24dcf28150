/*
 * Handles the result of the account check that ServerSettingLoginRunnable starts. It reads the
 * activity and the credentials from that runnable. On success it stores the session globally,
 * saves the login, applies it, and then moves to the home page on the UI thread. On failure it
 * closes the loading dialog, and only for an authentication error shows a toast.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.Preconditions;
import com.elnoren.email.utils.SessionManager;

import javax.mail.MessagingException;
import javax.mail.Session;

class LoginCallback implements Callback<Session, MessagingException> {
    final ServerSettingLoginRunnable task;

    LoginCallback(ServerSettingLoginRunnable task) {
        this.task = task;
    }

    @Override
    public void onError(MessagingException f) {
        onLoginFailure(f);
    }

    @Override
    public void onSuccess(Session t) {
        onLoginSuccess(t);
    }

    /**
     * A null session is ignored, so neither the home page nor the error path runs and the loading
     * dialog stays open. The session is stored and the login saved before the UI runnable is
     * queued, so the home page sees the new account.
     */
    public void onLoginSuccess(Session session) {
        if (session != null) {
            AppConstants.mailSession = session;
            SessionManager.getInstance().setSession(session);
            Preconditions.saveLogin(task.userName, task.password);
            Preconditions.refresh();
            Preconditions.applyLogin(task.activity);
            task.activity.runOnUiThread(new LoginSuccessRunnable(this));
        }
    }

    public void onLoginFailure(MessagingException e) {
        // Runs for every error, before the check on the message, so the dialog closes even when no
        // toast follows.
        task.activity.dismissLoadingDialog();
        // A null localized message is treated as a non-authentication error.
        if (e.getLocalizedMessage() != null
                && e.getLocalizedMessage().contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            task.activity.runOnUiThread(new LoginFailureRunnable(this));
        }
    }
}
