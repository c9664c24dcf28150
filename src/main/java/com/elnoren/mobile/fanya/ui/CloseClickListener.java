/*
 * Turns a tap on the close button into the fragment listener's onDismissRequested, and is skipped
 * while no listener is set.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MissionListFragment2 fragment;

    CloseClickListener(MissionListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onDismissRequested();
        }
    }
}
