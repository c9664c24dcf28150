package com.elnoren.mobile.login;

/**
 * Posted when the session has ended elsewhere (e.g. a push says so): the app logs out and starts
 * again.
 */
public class LoginStateChangedEvent {
}
