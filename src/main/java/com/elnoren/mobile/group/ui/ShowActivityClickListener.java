/*
 * Reloads the group info through the holder's fragment when tapped, passing the holder's reload
 * flag.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ShowActivityClickListener implements View.OnClickListener {
    final GroupInfoFragment.GroupInfoCallbacks holder;

    ShowActivityClickListener(GroupInfoFragment.GroupInfoCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // reload is read at click time, so its current value is the one used.
        holder.fragment.loadGroupInfo(holder.reload);
    }
}
