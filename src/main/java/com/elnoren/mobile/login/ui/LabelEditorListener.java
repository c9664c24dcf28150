/*
 * Editor-action listener that turns the Done action into a new label through the label view's
 * listener, then clears the input.
 */
package com.elnoren.mobile.login.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gartetor.util.StringUtils3;

final class LabelEditorListener implements TextView.OnEditorActionListener {

    final LabelView labelView;

    LabelEditorListener(LabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 添加的选项文字
            String text = v.getText().toString();
            // Empty text adds nothing, and a missing listener skips the add, but the input is
            // cleared either way.
            if (labelView.listener != null && !StringUtils3.isEmpty(text)) {
                labelView.listener.onLabelAdded(text);
            }
            // 清空输入文字
            labelView.inputView.setText("");
        }
        // Always returns false, leaving the action unconsumed so the editor's default handling
        // still runs.
        return false;
    }
}
