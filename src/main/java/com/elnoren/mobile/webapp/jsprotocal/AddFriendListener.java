/*
 * Dialog button callback that hands the stored author puid to SubscribeHandler.openAddFriends,
 * which starts the add-friends screen unless the fast-click check blocks it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class AddFriendListener implements DialogInterface.OnClickListener {
    final SubscribeHandler owner;
    final String puid;

    AddFriendListener(SubscribeHandler owner, String puid) {
        this.owner = owner;
        this.puid = puid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openAddFriends(puid);
    }
}
