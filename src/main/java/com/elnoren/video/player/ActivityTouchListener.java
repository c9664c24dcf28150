/*
 * Forwards every touch on the attached view to the activity's gesture detector without consuming
 * it.
 */
package com.elnoren.video.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * 把触摸事件交给手势识别器
 *
 */
class ActivityTouchListener implements View.OnTouchListener
{
    final AudioPlayerActivity3 activity;

    ActivityTouchListener(AudioPlayerActivity3 activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.gestureDetector.onTouchEvent(motionevent);
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
