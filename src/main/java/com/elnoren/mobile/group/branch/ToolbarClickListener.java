/*
 * One click listener shared by the group home's toolbar views, dispatching on view id or on view
 * identity.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.resource.home.NewHomeSearchActivity;
import com.gartetor.core.R;

class ToolbarClickListener implements View.OnClickListener {
    final GroupHomeFragment fragment;
    
    ToolbarClickListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        // btnRight and reload are resolved from the core library's R and toolbar from the app
        // module's R, while searchBar, resourceCenterItem and groupMarketItem are matched with
        // equals against the fragment's fields. The reload button starts a full LOAD.
        int viewId = view.getId();
        if (viewId == R.id.btnRight) {
            fragment.showAddMenu();
        } else if (viewId == R.id.reload) {
            GroupManager.getInstance(fragment.getActivity()).load(fragment.getActivity(), GroupManager.LoadMode.LOAD);
        } else if (view.equals(fragment.searchBar)) {
            Intent intent = new Intent(fragment.getActivity(), NewHomeSearchActivity.class);
            fragment.startActivity(intent);
        } else if (view.equals(fragment.resourceCenterItem)) {
            fragment.openResourceCenter();
        } else if (view.equals(fragment.groupMarketItem)) {
            fragment.openGroupMarket();
        } else if (viewId == com.elnoren.mobile.wenhuatongchuan.R.id.toolbar) {
            fragment.scrollToTop();
        }
    }
}
