package com.elnoren.mobile.group.ui;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {
    
    final GroupTopicLauncher.GroupInfoCallback host;

    RetryClickListener4(GroupTopicLauncher.GroupInfoCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Retries the group load.
        host.host.loadGroup();
    }
}
