package com.elnoren.mobile.util;

import android.view.MotionEvent;

public class MotionEventUtils {
    /** The index of the pointer that a POINTER_DOWN or POINTER_UP action is about. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
