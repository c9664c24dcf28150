/*
 * Listens to the invite unit popup opened from HomeFragment.showUnitPopup: a chosen unit updates
 * the title and home page, and dismissal restores the down arrow that replaced the up arrow shown
 * while the popup was open.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.wenhuatongchuan.R;

class HomeInviteCallback implements InviteUnitPopup.InviteUnitListener {
    final HomeFragment homeFragment;

    HomeInviteCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onUnitAdded(InviteUnit inviteUnit) {
        homeFragment.applyInviteUnit(inviteUnit);
    }

    @Override
    public void onDismissed() {
        homeFragment.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_ic_down, 0);
    }
}
