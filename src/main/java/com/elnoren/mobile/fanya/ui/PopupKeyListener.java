/*
 * Lets the menu key close the class popup while it is showing and consumes that key. Any other
 * key, or the menu key while the popup is hidden, returns false so normal handling continues.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {

    final ClassSelectFragment owner;

    PopupKeyListener(ClassSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && owner.classPopup.isShowing()) {
            owner.classPopup.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
