/*
 * Closes the menu's popup when its click view is tapped; initPopup must have built the popup
 * first.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CoursePopupMenu menu;

    DismissClickListener(CoursePopupMenu coursePopupMenu) {
        this.menu = coursePopupMenu;
    }

    @Override
    public void onClick(View view) {
        menu.popupWindow.dismiss();
    }
}
