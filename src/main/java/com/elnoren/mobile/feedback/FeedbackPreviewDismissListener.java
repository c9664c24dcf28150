/*
 * Listens to the closing animation of the feedback adapter's preview popup. It dismisses the popup
 * only after the animation ends, so the animation can play out first.
 */
package com.elnoren.mobile.feedback;

import android.view.animation.Animation;

/**
 * Closes the preview popup when its closing animation ends.
 */
class FeedbackPreviewDismissListener implements Animation.AnimationListener {
    final FeedbackMessageAdapter adapter;

    FeedbackPreviewDismissListener(FeedbackMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Guards against a popup that is absent or already closed.
        if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
            adapter.popupWindow.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
