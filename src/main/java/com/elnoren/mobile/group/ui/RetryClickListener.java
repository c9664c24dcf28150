/*
 * Click handler set on the photo view after a failed load; a tap asks the viewer activity to load
 * the avatar again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AvatarImageLoadListener owner;

    RetryClickListener(AvatarImageLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.loadAvatar();
    }
}
