/*
 * Click handler that opens the sort popup at the clicked view, but only when the fragment's sort
 * mode is non-zero.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class SortOptionClickListener implements View.OnClickListener {
    final PersonListFragment fragment;

    SortOptionClickListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sortMode != 0) {
            fragment.showSortPopup(v);
        }
    }
}
