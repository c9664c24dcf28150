/*
 * Turns a tap on a list row into FlowerDetailDialog2.onItemAction, passing the row's "tag" entry
 * and the user this listener was built for.
 */
package com.elnoren.mobile.resource.flower;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.user.UserInfo;

import java.util.HashMap;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FlowerDetailDialog2 owner;
    final UserInfo user;

    ItemClickListener(FlowerDetailDialog2 owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items must be HashMaps holding the tag as a String under "tag"; anything else
        // fails the casts.
        String tag = (String) ((HashMap) parent.getAdapter().getItem(position)).get("tag");
        owner.onItemAction(tag, user);

    }
}
