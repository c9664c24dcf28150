package com.elnoren.mobile.group.ui;

import android.view.View;

class UserClickListener implements View.OnClickListener {

    final ImageSelectAdapter owner;
    final int uid;

    UserClickListener(ImageSelectAdapter owner, int uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Passes the position bound at creation for a preview. Clicks are dropped when no select
        // listener has been set.
        if (null != owner.selectListener) {
            owner.selectListener.onPreview(uid);
        }
    }
}
