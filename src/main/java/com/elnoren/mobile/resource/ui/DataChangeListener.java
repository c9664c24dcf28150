/*
 * When the resource opener finishes, redraws the fragment's list through its adapter so the rows
 * are rebuilt from current data.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceOpener;

class DataChangeListener implements ResourceOpener.OpenFinishListener {
    final MyAndFriendsSubDataFragment fragment;

    DataChangeListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onFinish() {
        fragment.adapter.notifyDataSetChanged();
    }
}
