/*
 * Opens the sort menu anchored on the clicked view, but only when groupType is non-zero; with type
 * 0 the click does nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class SortMenuClickListener implements View.OnClickListener {

    final AttentionMemberFragment fragment;

    SortMenuClickListener(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.groupType != 0)
            fragment.showSortMenu(view);
    }
}
