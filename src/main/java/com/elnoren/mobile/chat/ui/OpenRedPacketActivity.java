package com.elnoren.mobile.chat.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;

/**
 * Opens a red packet: the packet's page (RedPacketOpenFragment) for the "redPacketId" given,
 * with the intent's extras as its arguments.
 */
public class OpenRedPacketActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            RedPacketOpenFragment fragment = new RedPacketOpenFragment();
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
