/*
 * Touch listener for the search list that hides the soft keyboard on any touch. It returns false
 * so the list still handles the event.
 */
package com.elnoren.mobile.resource;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SearchResourceFragment fragment;

    SearchTouchListener(SearchResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        fragment.hideKeyboard();
        return false;
    }
}
