/*
 * Opens a user's subscription tab when a shared entry is tapped.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;

class ShareSelectListener implements SubscriptionAdapter.SharedDataListener {
    final MyAndFriendsSubDataFragment fragment;

    ShareSelectListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onSharedClick(SharedData shareddata) {
        // ContainerFragmentActivity gets the fragment class name under "class" and a bundle under
        // "data". The bundle holds the uid, converted to a String through StringBuilder, and the
        // user name.
        Intent intent = new Intent(fragment.activity, ContainerFragmentActivity.class);
        intent.putExtra("class", SubscriptionTabFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("uid", (new StringBuilder()).append(shareddata.getUid()).append("").toString());
        bundle.putString("name", shareddata.getUname());
        intent.putExtra("data", bundle);
        fragment.activity.startActivity(intent);
    }
}
