/*
 * Right-button handler with two stages: outside choice mode a click switches the fragment into
 * choice mode and refreshes it, and a click while already in choice mode confirms the selection.
 * Each click also writes an error-level log line.
 */
package com.elnoren.mobile.chat.ui;

import android.util.Log;
import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final ForwardSelectFragment fragment;

    RightButtonClickListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("Tags", "btnRight == OnClickListener");
        if (fragment.choiceModel) {
            fragment.confirmSelection();
        } else {
            fragment.choiceModel = true;
            fragment.updateChoiceMode();
        }
    }
}
