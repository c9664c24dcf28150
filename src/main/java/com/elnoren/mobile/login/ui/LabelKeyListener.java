/*
 * Key listener that reports an input submit to the label view's listener when Delete is released
 * while the label input is empty.
 */
package com.elnoren.mobile.login.ui;

import android.view.KeyEvent;
import android.view.View;

import com.gartetor.util.StringUtils3;

final class LabelKeyListener implements View.OnKeyListener {

    final LabelView labelView;

    LabelKeyListener(LabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            // Only key-up counts, so each press fires at most once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (StringUtils3.isEmpty(labelView.inputView.getText().toString())
                        && labelView.listener != null) {
                    labelView.listener.onInputSubmit();
                }
            }
        }
        // Always returns false, so the input still handles the key itself.
        return false;
    }
}
