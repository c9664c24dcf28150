package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.utils.ListUtils;

import java.io.Serializable;

/**
 * Opens EmailPersonalSettingActivity for the tapped account, passing the User as the Serializable
 * extra "user". Taps are ignored while the user list is empty.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;
    SettingItemClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ListUtils.isEmpty(activity.users)) {
            Intent intent = new Intent(activity, EmailPersonalSettingActivity.class);
            intent.putExtra("user", (Serializable) activity.users.get(position));
            activity.startActivity(intent);
        }
    }
}
