/*
 * Closes the exam tip popup that ExamEntryCheckTask shows when its confirm button is tapped;
 * dismissing it is the whole action.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.PopupWindow;

class ExamTipDismissListener implements View.OnClickListener {
    private final ExamEntryCheckTask task;
    private final PopupWindow popup;

    ExamTipDismissListener(ExamEntryCheckTask task, PopupWindow popup) {
        this.task = task;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
