/*
 * Scrolls the home web page to the top when the toolbar background is tapped; does nothing until
 * loadHomeUrl has created the web fragment.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

class HomeToolbarClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    HomeToolbarClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (homeFragment.webFragment != null) {
            homeFragment.webFragment.scrollToTop();
        }
    }
}
