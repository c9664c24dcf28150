/*
 * Click handler for one grid cell that opens the captured user's info screen through the adapter.
 * Any exception thrown while starting it is caught and printed, so a failed launch leaves the grid
 * as it was.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.PraiseUser;

class PraiseUserGridClickListener implements View.OnClickListener {
    final PraiseUser user;
    final PraiseUserGridAdapter adapter;

    PraiseUserGridClickListener(PraiseUserGridAdapter adapter, PraiseUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.openUserInfo(user.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
