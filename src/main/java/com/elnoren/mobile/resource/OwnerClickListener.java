/*
 * Opens SubscriptionTabFragment for one user inside ContainerFragmentActivity. On click it builds
 * an intent that names the fragment class under "class". It packs the user's uid and name from the
 * SharedData into a bundle under "data", then starts the activity from the adapter's context.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;

class OwnerClickListener implements View.OnClickListener {
    final ResourceAdapter owner;
    final SharedData data;

    OwnerClickListener(ResourceAdapter owner, SharedData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ContainerFragmentActivity.class);
        intent.putExtra("class", SubscriptionTabFragment.class.getName());
        Bundle dataBundle = new Bundle();
        // Concatenating with an empty string turns the uid into a String, whatever its type, so it
        // fits a string entry.
        dataBundle.putString("uid", "" + data.getUid());
        dataBundle.putString("name", data.getUname());
        intent.putExtra("data", dataBundle);
        owner.context.startActivity(intent);
    }
}
