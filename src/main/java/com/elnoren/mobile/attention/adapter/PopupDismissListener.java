package com.elnoren.mobile.attention.adapter;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.contacts.ui.MyAttentionMemberActivity;

/**
 * The "my friends" button opens the list of people the user follows.
 */
class PopupDismissListener implements View.OnClickListener {
    final SharedDataFragment fragment;

    PopupDismissListener(SharedDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.startActivity(new Intent(fragment.activity, MyAttentionMemberActivity.class));
    }
}
