/*
 * Lets a click on a group row flip that row's check box. The toggle fires any checked-change
 * listener set on the box, so the selection logic runs as if the box itself had been tapped.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class ToggleCheckBoxClickListener implements View.OnClickListener {
    final ValidateFriendActivity.GroupSelectAdapter owner;
    final ValidateFriendActivity.GroupSelectAdapter.GroupViewHolder holder;

    ToggleCheckBoxClickListener(ValidateFriendActivity.GroupSelectAdapter groupSelectAdapter, ValidateFriendActivity.GroupSelectAdapter.GroupViewHolder groupViewHolder) {
        this.owner = groupSelectAdapter;
        this.holder = groupViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.checkBox.toggle();
    }
}
