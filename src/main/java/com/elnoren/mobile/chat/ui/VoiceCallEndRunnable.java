/*
 * Fades the call screen's root layout out over 800 ms and finishes the activity.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.elnoren.mobile.wenhuatongchuan.R;

class VoiceCallEndRunnable implements Runnable {
    final VoiceCallActivity activity;

    VoiceCallEndRunnable(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(800);
        View rootView = activity.findViewById(R.id.root_layout);
        rootView.startAnimation(alphaAnimation);
        // Called right after the fade starts, not when it ends, so the animation runs while the
        // activity closes.
        activity.finish();
    }
}
