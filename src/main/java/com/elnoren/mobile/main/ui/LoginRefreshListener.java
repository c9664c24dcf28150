/*
 * Registered as the account service's logout listener; each refresh reloads the fragment's
 * subscriptions.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.login.ui.Refreshable;

class LoginRefreshListener implements Refreshable {
    final SubscriptionFragment owner;

    LoginRefreshListener(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        owner.loadSubscriptions();
    }
}
