package com.elnoren.mobile.resource.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs the ISBN search on search, done or next actions, or on Enter release.
 */
class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final MyAndFriendsSubDataFragment fragment;

    SearchEditorActionListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Action codes 3, 6, 5 are search, done and next; key 66 is Enter and action 1 is key up.
        if(i == 3 || i == 6 || i == 5 || keyevent != null && keyevent.getAction() == 1 && keyevent.getKeyCode() == 66) {
            fragment.searchIsbn();
        }
        // Always consumes the event, so the default editor action never runs.
        return true;
    }
}
