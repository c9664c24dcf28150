/*
 * Toggles the projector screen's top and bottom bars on each touch-down. Showing the bars
 * schedules hideTask to hide them again after 5 seconds, while hiding them cancels that scheduled
 * task.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.MotionEvent;
import android.view.View;

class PptTouchListener implements View.OnTouchListener {
    final PptProjectorFragment host;

    PptTouchListener(PptProjectorFragment fragment) {
        host = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (host.topBar.getVisibility() == View.GONE) {
                    host.topBar.setVisibility(View.VISIBLE);
                    host.bottomBar.setVisibility(View.VISIBLE);
                    host.handler.postDelayed(host.hideTask, 5 * 1000);
                } else {
                    host.handler.removeCallbacks(host.hideTask);
                    host.topBar.setVisibility(View.GONE);
                    host.bottomBar.setVisibility(View.GONE);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
