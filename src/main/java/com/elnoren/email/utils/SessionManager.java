package com.elnoren.email.utils;

import com.elnoren.email.config.AppConstants;

import javax.mail.Session;

/**
 * Holds the mail session of the signed-in account; every part of the module reads it from
 * AppConstants.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void setSession(Session session) {
        AppConstants.mailSession = session;
        AppConstants.currentSession = session;
        AppConstants.session = session;
    }

    public Session getSession() {
        return AppConstants.session;
    }

    public void clearSession() {
        setSession(null);
    }
}
