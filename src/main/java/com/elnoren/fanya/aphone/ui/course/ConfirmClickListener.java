/*
 * On click, hides the keyboard for the verify-code input and then dismisses the verify popup.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CourseDetailFragment owner;

    ConfirmClickListener(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideKeyboard(owner.verifyCodeInput);
        owner.verifyPopup.dismiss();
    }
}
