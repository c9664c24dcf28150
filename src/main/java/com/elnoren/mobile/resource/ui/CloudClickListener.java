/*
 * Forwards a tap to the header's listener as onCloudClick, and does nothing while no listener is
 * set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class CloudClickListener implements View.OnClickListener {
    final ResourceHeaderView owner;

    CloudClickListener(ResourceHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onCloudClick();
        }
    }
}
