/*
 * Handles a data click by opening LoginInfoActivity with the item's uid in the "uid" extra,
 * started from the owning SharedDataFragment's activity.
 */
package com.elnoren.mobile.attention.adapter;

import android.content.Intent;

import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

/**
 * A tap on the sharer's name opens that user's profile.
 */
class DeleteConfirmListener implements SharedDataAdapter.OnDataClickListener {
    final SharedDataFragment fragment;

    DeleteConfirmListener(SharedDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataClick(SharedData data) {
        Intent intent = new Intent(fragment.activity, LoginInfoActivity.class);
        // The uid is put as a String, the type SharedData holds it in.
        intent.putExtra("uid", data.getUid());
        fragment.activity.startActivity(intent);
    }
}
