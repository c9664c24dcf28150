package com.elnoren.mobile.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text that scrolls by itself inside a flipper page; while a finger is on it, the gesture handler
 * is told so that the list around it stays still.
 */
public class ScrollableTextView extends TextView {
    private GestureViewFlipper.GestureHandler gestureHandler;

    public ScrollableTextView(Context context) {
        super(context);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setGestureHandler(GestureViewFlipper.GestureHandler handler) {
        this.gestureHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureHandler != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                gestureHandler.sendEmptyMessage(GestureViewFlipper.GestureHandler.ACTION_DOWN);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                gestureHandler.sendEmptyMessage(GestureViewFlipper.GestureHandler.ACTION_UP);
            }
        }
        return super.onTouchEvent(event);
    }
}
