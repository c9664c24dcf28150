/*
 * Handles a pick in AttentionMemberFragment's chat menu. Item 0 closes the popup and opens group
 * management, and item 1 opens FriendSortFragment. Any other index reopens the sort menu under the
 * title view.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.elnoren.mobile.contacts.widget.ChatMenuPopup;

class SortPopupItemListener implements ChatMenuPopup.ChatMenuListener {

    final AttentionMemberFragment fragment;
    final PopupWindow popupWindow;

    SortPopupItemListener(AttentionMemberFragment contactslistfragment, PopupWindow popupwindow) {

        super();
        fragment = contactslistfragment;
        popupWindow = popupwindow;
    }

    @Override
    public void onItemSelected(int i) {
        if (i == 0)
        {
            popupWindow.dismiss();
            fragment.openGroupManager();
            return;
        }
        if (i == 1)
        {
            Intent intent = new Intent(fragment.activity, FriendSortFragment.class);
            // When arguments exist, Sort_Key is written into the fragment's own bundle and stays
            // there afterwards; without arguments, a new bundle carries only that key.
            Bundle bundle = fragment.getArguments();
            if (bundle == null)
                bundle = new Bundle();
            bundle.putInt("Sort_Key", 9);
            intent.putExtras(bundle);
            fragment.startFragment(intent);
            return;
        } else
        {
            fragment.showSortMenu(fragment.titleView);
            return;
        }
    }
}
