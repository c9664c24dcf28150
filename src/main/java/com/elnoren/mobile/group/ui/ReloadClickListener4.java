/*
 * Runs loadMessages again when the reload view, which is shown after a failed load, is clicked.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ReloadClickListener4 implements View.OnClickListener{
    final GroupMessageFragment owner;

    ReloadClickListener4(GroupMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.loadMessages();
    }
}
