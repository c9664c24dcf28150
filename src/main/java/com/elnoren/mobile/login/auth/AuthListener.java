/*
 * Result callback for a sign-in: onSuccess carries the AuthInfo, onFailure a message string.
 */
package com.elnoren.mobile.login.auth;

public interface AuthListener {

	public void onSuccess(AuthInfo authInfo);
	public void onFailure(final String result);
}
