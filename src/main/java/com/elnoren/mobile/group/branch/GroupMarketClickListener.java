/*
 * Click handler that opens the group market through the fragment that created it.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class GroupMarketClickListener implements View.OnClickListener {
    final GroupListFragment fragment;

    GroupMarketClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openGroupMarket();
    }
}
