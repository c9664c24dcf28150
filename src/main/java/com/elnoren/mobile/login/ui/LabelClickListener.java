/*
 * Click listener for one label position; a click reports that index as removed to the label view's
 * listener, if one is set.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

final class LabelClickListener implements View.OnClickListener {

    final LabelView labelView;
    /**
     * Fixed when the listener is created.
     */
    final int index;

    LabelClickListener(LabelView labelView, int index) {
        this.labelView = labelView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (labelView.listener != null) {
            labelView.listener.onItemRemoved(index);
        }
    }
}
