/*
 * Title click handler. It opens the fragment's sort menu, passing the title text, but only when
 * sortMode is not 0; in mode 0 the click is ignored.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class SortMenuClickListener2 implements View.OnClickListener {
    final ContactsListFragment2 fragment;

    SortMenuClickListener2(ContactsListFragment2 contactsListFragment) {
        this.fragment = contactsListFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.sortMode != 0) {
            this.fragment.showSortMenu(this.fragment.titleText);
        }
    }
}
