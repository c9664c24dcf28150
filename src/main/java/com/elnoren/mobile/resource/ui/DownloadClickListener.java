/*
 * Forwards a tap to the header's listener as onDownloadClick, and does nothing while no listener
 * is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final ResourceHeaderView owner;

    DownloadClickListener(ResourceHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDownloadClick();
        }
    }
}
