/*
 * Click handler that retries by calling loadResources on the GroupResourceFragment again, whatever
 * view was clicked.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class HostRetryClickListener implements View.OnClickListener {

    final GroupResourceFragment fragment;

    HostRetryClickListener(GroupResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadResources();
    }
}
