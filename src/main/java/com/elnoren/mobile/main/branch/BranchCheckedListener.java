/*
 * Handles the owner fragment's QR switch. It flips the switch back when the login check returns
 * true or no profile is loaded. Otherwise it passes the new state on as 1 or 0.
 */
package com.elnoren.mobile.main.branch;

import android.widget.CompoundButton;

class BranchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PersonCenterFragment2 owner;

    BranchCheckedListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the login check returns true, only a switch that was turned on is set back off;
        // turning it off is left as it is.
        if (owner.redirectIfNotLoggedIn()) {
            if (isChecked) {
                owner.setQrSwitchChecked(!isChecked);
            }
            return;
        }
        // Without a profile, the toggle is undone and the invite-failed dialog is shown instead of
        // changing anything.
        if (owner.profile == null) {
            owner.setQrSwitchChecked(!isChecked);
            owner.showInviteFailedDialog();
        } else {
            owner.handleQrCodeToggle(isChecked ? 1 : 0);
        }
    }
}
