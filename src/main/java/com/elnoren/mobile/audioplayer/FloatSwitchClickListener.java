/*
 * Click handler that forwards to the switch view's listener when the owner's root view has the
 * switch icon's id. It checks the owner's root, not the clicked view.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class FloatSwitchClickListener implements View.OnClickListener {

    final FloatSwitchView owner;

    FloatSwitchClickListener(FloatSwitchView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_switch == owner.rootView.getId()) {
            if (owner.switchListener != null) {
                owner.switchListener.onSwitchClicked();
            }
        }
    }
}
