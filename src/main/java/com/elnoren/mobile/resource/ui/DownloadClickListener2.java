/*
 * Forwards a click on the header's download item to the owning view's item listener, and does
 * nothing when no listener is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class DownloadClickListener2 implements View.OnClickListener{
    final MineHeaderView owner;

    DownloadClickListener2(MineHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onDownloadClick();
        }
    }
}
