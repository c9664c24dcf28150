/*
 * Click listener that reruns a GroupManager load in the fixed mode it was built with, reaching the
 * activity through the HomeLoadCallback's fragment field.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class LoadModeClickListener2 implements View.OnClickListener {
    final GroupHomeFragment.HomeLoadCallback callback;
    final GroupManager.LoadMode mode;
    
    LoadModeClickListener2(GroupHomeFragment.HomeLoadCallback callback, GroupManager.LoadMode mode) {
        this.callback = callback;
        this.mode = mode;
    }
    
    @Override
    public void onClick(View view) {
        GroupManager.getInstance(callback.fragment.getActivity()).load(callback.fragment.getActivity(), mode);
    }
}
