/*
 * Turns a library-button tap into the fragment listener's onLibraryRequested, and is ignored while
 * no listener is set.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class LibraryClickListener implements View.OnClickListener {
    final MissionListFragment2 fragment;

    LibraryClickListener(MissionListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onLibraryRequested();
        }
    }
}
