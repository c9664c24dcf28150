/*
 * Menu handler for the person list: the first item opens the friend sort screen, and any other
 * item shows the sort popup under the title.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.contacts.widget.ChatMenuPopup;

class SortMenuListener implements ChatMenuPopup.ChatMenuListener {
    final PersonListFragment fragment;

    SortMenuListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            Intent intent = new Intent(fragment.activity, FriendSortFragment.class);
            Bundle bundle = fragment.getArguments();
            // Reuses the fragment's own arguments when present and adds a sort key of 9; with no
            // arguments, a fresh bundle is used.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("Sort_Key", 9);
            intent.putExtras(bundle);
            fragment.startFragment(intent);
        } else {
            fragment.showSortPopup(fragment.titleTextView);
        }
    }
}
