/*
 * Tap handler that keeps the ceyan bound at setAttachment time and passes it to
 * ExamAttachmentView.openCourseCeyan.
 */
package com.elnoren.mobile.group;

import android.view.View;

import com.elnoren.mobile.chat.widget.AttCourseCeyan;

class ExamClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        view.openCourseCeyan(ceyan);
    }

    ExamClickListener(ExamAttachmentView outer, AttCourseCeyan ceyan) {
        view = outer;
        this.ceyan = ceyan;
    }

    final ExamAttachmentView view;
    final AttCourseCeyan     ceyan;
}
