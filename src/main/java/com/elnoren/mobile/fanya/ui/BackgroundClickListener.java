/*
 * Turns a tap on the fragment's background layout into onDismissRequested, and is ignored while
 * the fragment has no listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final MissionListFragment2 fragment;

    BackgroundClickListener(MissionListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onDismissRequested();
        }
    }
}
