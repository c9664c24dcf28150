/*
 * Toggles the PPT fragment's top bar on each press, using the fragment's handler and hide
 * runnable.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.MotionEvent;
import android.view.View;

class CoverTouchListener implements View.OnTouchListener {
    final PptImageFragment fragment;

    CoverTouchListener(PptImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.fragment.topBar.getVisibility() == View.GONE) {
                    this.fragment.topBar.setVisibility(View.VISIBLE);
                    this.fragment.handler.postDelayed(this.fragment.hideTopBarRunnable, 5000L);
                } else {
                    // Cancelling the pending hide keeps an earlier 5 s timer from hiding a bar
                    // that is shown again later.
                    this.fragment.handler.removeCallbacks(this.fragment.hideTopBarRunnable);
                    this.fragment.topBar.setVisibility(View.GONE);
                }
            // ACTION_DOWN falls through to here after its toggle, so the listener returns false
            // for every action.
            default:
                return false;
        }
    }
}
