/*
 * Logout listener that refreshes the home header's title, arrow and avatar without reloading the
 * web page, by passing false to refreshHeader.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.login.ui.Refreshable;

class HomeReloadCallback implements Refreshable {
    final HomeFragment homeFragment;

    HomeReloadCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void refresh() {
        homeFragment.refreshHeader(false);
    }
}
