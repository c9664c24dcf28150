/*
 * Click handler that loads the user's authorization through the fragment held by the user auth
 * callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    
    final TopicBodyFragment.UserAuthCallback host;

    ShowMenuClickListener(TopicBodyFragment.UserAuthCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.host.loadUserAuth();
    }
}
