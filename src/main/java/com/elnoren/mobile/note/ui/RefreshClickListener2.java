/*
 * Click handler that asks the fragment's note group bar to refresh its person groups.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final DynamicListFragment fragment;

    RefreshClickListener2(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.noteGroupBar.refreshPersonGroups();
    }
}
