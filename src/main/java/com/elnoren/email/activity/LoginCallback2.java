/*
 * Receives the result of an account server login. Success stores the session globally and in the
 * session manager, saves the account, sets up the mailbox, binds the activity and moves to the
 * next screen. Failure closes the loading dialog and shows a toast for authentication errors.
 */
package com.elnoren.email.activity;

import com.elnoren.email.config.AppConstants;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.AccountUtils;
import com.elnoren.email.utils.SessionManager;

import javax.mail.MessagingException;
import javax.mail.Session;

class LoginCallback2 implements Callback {
    final AccountServerLoginRunnable outer;

    LoginCallback2(AccountServerLoginRunnable runnable) {
        this.outer = runnable;
    }

    @Override
    public void onError(Object obj) {
        // The error object is cast to MessagingException, so any other type passed here throws a
        // ClassCastException.
        onLoginError((MessagingException) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        onLoginSuccess((Session) obj);
    }

    public void onLoginSuccess(Session session) {
        // A null session does nothing here.
        if (session != null) {
            AppConstants.currentSession = session;
            SessionManager.getInstance().setSession(session);
            AccountUtils.saveAccount(this.outer.userName, this.outer.password);
            AccountUtils.initMailbox();
            AccountUtils.bindActivity(this.outer.activity);
            this.outer.activity.dismissLoadingDialog();
            // Opens the email editor when the screen was started from study, and goes home
            // otherwise.
            if (!this.outer.activity.fromStudy) {
                this.outer.activity.goHome();
            } else {
                this.outer.activity.openEditEmail();
            }
        }
    }

    public void onLoginError(MessagingException messagingException) {
        this.outer.activity.dismissLoadingDialog();
        // An exception that carries no message is treated as a non-authentication failure.
        String message = messagingException.getLocalizedMessage();
        if (message != null && message.contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
            // The toast is posted through runOnUiThread; other login errors only close the dialog.
            this.outer.activity.runOnUiThread(new AuthFailedToast(this));
        }
    }
}
