/*
 * Login listener registered by OpenResourceProtocal. Only unit selection acts: it retries the
 * pending open on the protocol's current ResourceOpener. Login success and back requests are
 * ignored.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class ResourceLoginNavigator implements LoginNavigator {
	final OpenResourceProtocal outer;

	ResourceLoginNavigator(OpenResourceProtocal outer) {
		this.outer = outer;
	}

	@Override
	public void onLoginSucceeded(LoginResult result) {

	}

	@Override
	public void onBackRequested() {

	}

	@Override
	public void onUnitSelected(UnitInfo unit, UserInfo user) {
		if (outer.resourceOpener != null) {
			outer.resourceOpener.retryPending();
		}
	}

}
