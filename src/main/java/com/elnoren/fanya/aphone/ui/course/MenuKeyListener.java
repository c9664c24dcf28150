/*
 * Lets the menu key close the class popup while it is open.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    final TeacherCourseFragment owner;

    MenuKeyListener(TeacherCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean event_eaten = false;
        // Only the menu key with the popup showing is consumed; all other keys return false and
        // pass on.
        if (keyCode == KeyEvent.KEYCODE_MENU && owner.classPopup.isShowing()) {
            owner.classPopup.dismiss();
            event_eaten = true;
        }
        return event_eaten;
    }
}
