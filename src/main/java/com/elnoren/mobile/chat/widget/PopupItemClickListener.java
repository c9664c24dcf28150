/*
 * Turns a click on a NotePopupMenu row into the matching MenuListener callback, then closes the
 * popup. The menu type captured at creation chooses the mapping. Each mapping follows the order of
 * the item array NotePopupMenu shows for that type, and a position with no mapping calls nothing.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final NotePopupMenu menu;
    final int menuType;
    final PopupWindow popup;

    PopupItemClickListener(NotePopupMenu menu, int menuType, PopupWindow popup) {
        this.menu = menu;
        this.menuType = menuType;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The listener is read from the menu when the click happens, so one set after the popup
        // was created still applies.
        if (menu.listener != null) {
            // Type 1, and any type other than 2 or 3, uses the default six-item list: catalog,
            // homework, exam, discussion, members, manage.
            if (menuType != 2 && menuType != 3) {
                if (position == 0) {
                    menu.listener.onCourseCatalog();
                } else if (position == 1) {
                    menu.listener.onHomework();
                } else if (position == 2) {
                    menu.listener.onExam();
                } else if (position == 3) {
                    menu.listener.onDiscussion();
                } else if (position == 4) {
                    menu.listener.onMembers();
                } else if (position == 5) {
                    menu.listener.onManage();
                }
            } else if (menuType == 2) {
                if (position == 0) {
                    menu.listener.onCourseCatalog();
                } else if (position == 1) {
                    menu.listener.onHomework();
                } else if (position == 2) {
                    menu.listener.onDiscussion();
                } else if (position == 3) {
                    menu.listener.onData();
                } else if (position == 4) {
                    menu.listener.onNotice();
                } else if (position == 5) {
                    menu.listener.onManage();
                }
            } else if (menuType == 3) {
                if (position == 0) {
                    menu.listener.onCourseCatalog();
                } else if (position == 1) {
                    menu.listener.onHomework();
                } else if (position == 2) {
                    menu.listener.onExam();
                } else if (position == 3) {
                    menu.listener.onDiscussion();
                } else if (position == 4) {
                    menu.listener.onQuestion();
                } else if (position == 5) {
                    menu.listener.onMembers();
                } else if (position == 6) {
                    menu.listener.onCourseInfo();
                }
            }
        }
        // The popup closes after every click, even with no listener or an unmapped position.
        popup.dismiss();
    }
}
