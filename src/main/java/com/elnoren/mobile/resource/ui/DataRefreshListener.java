/*
 * Redraws the fragment's list whenever the folder directory reports a change.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.FolderDirectory;

class DataRefreshListener implements FolderDirectory.FolderChangeListener {
    final MyAndFriendsSubDataFragment fragment;

    DataRefreshListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onChanged() {
        // A change can arrive while the fragment is detached or before its adapter exists, so both
        // are checked first.
        if(fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
