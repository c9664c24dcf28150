/*
 * Focus handler for the remark field that shows the clear button only while the field is focused
 * and holds text.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class RemarkFocusChangeListener implements View.OnFocusChangeListener {

    final UserRemarkActivity activity;

    RemarkFocusChangeListener(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String text = activity.remarkEdit.getText().toString();
        int size = text.length();
        // For example, gaining focus with "ab" shows the button, while gaining focus with "" or
        // losing focus hides it.
        if (hasFocus && size > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
