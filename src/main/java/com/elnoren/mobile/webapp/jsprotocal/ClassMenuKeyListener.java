/*
 * Lets the menu key close the class popup while it is showing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.KeyEvent;
import android.view.View;

class ClassMenuKeyListener implements View.OnKeyListener {
    ClassMenuKeyListener(CourseClassSelectProtocol owner) {
        this.owner = owner;
    }


    final CourseClassSelectProtocol owner;
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // 82: 菜单键
        if(keyCode == KeyEvent.KEYCODE_MENU && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
            handled = true;
        }

        return handled;
    }
}
