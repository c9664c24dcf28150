/*
 * Starts the fragment's ISBN search from the keyboard.
 */
package com.elnoren.mobile.resource.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final MyAndFriendsSubDataFragment fragment;

    SearchEditorActionListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // The search, done and next actions, or an Enter key release, trigger the search. The
        // method returns true for every action, so other editor actions are reported as handled
        // too.
        if(i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT || keyevent != null && keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            fragment.searchIsbn();
        }
        return true;
    }
}
