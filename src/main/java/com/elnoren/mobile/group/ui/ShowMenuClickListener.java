package com.elnoren.mobile.group.ui;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    
    final GroupTopicLauncher.UserAuthCallback host;

    ShowMenuClickListener(GroupTopicLauncher.UserAuthCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Loads user permissions before the menu is shown.
        host.host.loadUserAuth();
    }
}
