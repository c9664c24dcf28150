/*
 * Countdown listener that drives the send-code widgets of a SendCodeHelper by writing directly to
 * the helper's package-private fields. onStart sets sending and shows the countdown view. onTick
 * stores the remaining count and displays it. onFinish clears sending and shows the retry view
 * again. The helper's button, retry view and countdown view must be set before the timer starts;
 * the hint view may stay null.
 */
package com.elnoren.mobile.login;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class SendCodeCountdownCallback implements CountdownTimer.CountdownListener {
    final SendCodeHelper owner;

    SendCodeCountdownCallback(SendCodeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.sending = true;
        owner.button.setText(owner.context.getString(R.string.get_random_password_again));
        owner.button.setBackgroundResource(com.gartetor.core.R.drawable.btn_black_radius_5);
        owner.retryView.setVisibility(View.GONE);
        owner.countdownView.setVisibility(View.VISIBLE);
        if (owner.hintView != null) {
            owner.hintView.setVisibility(View.VISIBLE);
            if (owner.phoneMode) {
                owner.hintView.setText(R.string.checkcode_has_sent_to_phone);
            } else {
                owner.hintView.setText(R.string.checkcode_has_sent_to_email);
            }
        }
    }

    @Override
    public void onTick(int remain) {
        owner.countdown = remain;
        owner.countdownView.setText(owner.countdown + "s后重新获取");
    }

    @Override
    public void onFinish() {
        owner.sending = false;
        owner.button.setText(owner.context.getString(R.string.get_random_password));
        owner.button.setBackgroundResource(com.gartetor.core.R.drawable.btn_blue_normal_xml);
        owner.retryView.setVisibility(View.VISIBLE);
        owner.retryView.setText(owner.context.getString(R.string.get_random_password_again));
        owner.countdownView.setVisibility(View.GONE);
        if (owner.hintView != null) owner.hintView.setVisibility(View.VISIBLE);
    }
}
