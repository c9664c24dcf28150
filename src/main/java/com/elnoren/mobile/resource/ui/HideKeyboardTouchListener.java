/*
 * Hides the soft keyboard whenever the list is touched; returning false leaves the event
 * unconsumed, so scrolling and item clicks still work.
 */
package com.elnoren.mobile.resource.ui;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final SubscriptionFragment fragment;

    HideKeyboardTouchListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard();
        return false;
    }
}
