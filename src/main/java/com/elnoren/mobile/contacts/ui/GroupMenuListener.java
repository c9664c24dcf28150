/*
 * Handles the group menu popup: the create-group entry opens the create screen and the
 * multipart-edit entry opens the sort page, each after dismissing the popup.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.contacts.widget.GroupMenuPopup;
import com.elnoren.mobile.wenhuatongchuan.R;

class GroupMenuListener implements GroupMenuPopup.GroupMenuListener {
    final PersonGroupFragment fragment;
    final PopupWindow popupWindow;

    GroupMenuListener(PersonGroupFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemSelected(int menuResId) {

        // Any other menu resource id does nothing and leaves the popup open.
        if (menuResId == R.string.myfriend_createGroup) {
            popupWindow.dismiss();
            fragment.openCreateGroup();
        } else if (menuResId == R.string.myfriend_multipartEdit) {
            popupWindow.dismiss();
            fragment.openSortPage();
        }
    }
}
