/*
 * TimerTask that shows the soft keyboard for the fragment's ISBN field when the timer fires.
 */
package com.elnoren.mobile.resource.ui;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final MyAndFriendsSubDataFragment fragment;

    @Override
    public void run() {
        // This runs on the timer's thread, not the UI thread, and getActivity is called at that
        // moment, so the fragment must still be attached.
        InputMethodManager inputmethodmanager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
        inputmethodmanager.showSoftInput(fragment.isbnEditText, 0);
    }

    ShowKeyboardTask(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        super();
        fragment = myandfriendssubdatafragment;
    }
}
