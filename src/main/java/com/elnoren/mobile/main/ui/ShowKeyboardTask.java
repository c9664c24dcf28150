/*
 * Runs on a Timer thread 300 ms after the manual ISBN panel opens and shows the soft keyboard for
 * isbnInput.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SubscriptionFragment owner;

    ShowKeyboardTask(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = owner.getActivity();
        // Returns early when the fragment is no longer attached to an activity.
        if (context == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMgr.showSoftInput(owner.isbnInput, 0);
    }
}
