/*
 * Turns a tapped row's zero-based position into one of four creation calls on the fragment it was
 * built with.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.main.ui.PopupMenu;

/**
 * Routes the add menu's rows (R.array.home_popup_Add: folder, group, course, subject) to the
 * fragment.
 */
class AddMenuItemListener implements PopupMenu.OnItemSelectedListener {
    final MyAndFriendsSubDataFragment fragment;

    AddMenuItemListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                fragment.createFolder();
                break;
            case 1:
                fragment.createGroup();
                break;
            case 2:
                fragment.createCourse();
                break;
            case 3:
                fragment.createSubject();
                break;
            // Any position past the fourth row is ignored, so extra rows added to the menu array
            // do nothing until a case is added here.
            default:
                break;
        }
    }
}
