/*
 * Callback with a single no-argument signal that an action has finished.
 */
package com.elnoren.mobile.login.auth;

public interface ActionCallback {

	void onFinish();
}
