/*
 * Drives the code button of the email and phone edit screen through a countdown: it is disabled at
 * start, relabeled with the remaining seconds on every tick, and re-enabled with a retry label at
 * the end.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.login.CountdownTimer;

class EmailPhoneCountdownCallback implements CountdownTimer.CountdownListener {

    final PersonEmailPhoneEditActivity activity;

    EmailPhoneCountdownCallback(PersonEmailPhoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.setCodeButtonEnabled(false);
    }

    @Override
    public void onTick(int secondsUntilFinished) {
        // Example: with 42 seconds left, the label is 42 followed by the fixed suffix.
        activity.getCodeButton.setText(secondsUntilFinished + "s后重新获取");
    }

    @Override
    public void onFinish() {
        activity.setCodeButtonEnabled(true);
        activity.getCodeButton.setText("重新获取");
    }
}
