package com.elnoren.mobile.live;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * On a praise click, pulses the praise button to 110% about its centre for 300 ms. Unless the
 * fragment's executor is shut down, it also queues a PraiseRunnable that reports the praise off
 * the main thread.
 */
class PraiseClickListener implements View.OnClickListener {

    final LiveChatFragment2 fragment;

    PraiseClickListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        fragment.praiseButton.startAnimation(scaleAnimation);
        // Checking first keeps clicks made after the executor is shut down from being submitted at
        // all.
        if (!fragment.executor.isShutdown()) {
            fragment.executor.execute(new PraiseRunnable(this));
        }
    }
}
