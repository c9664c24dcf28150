/*
 * Reports the soft keyboard showing and hiding by watching changes in its own height, which happen
 * only when the window resizes for the keyboard. A drop of more than a quarter of the screen
 * height counts as shown, and a rise of that size counts as hidden. Smaller changes keep the last
 * state, and the listener is called only when the state actually flips.
 */
package com.gartetor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells when the soft keyboard opens or closes, from its own height: it shrinks
 * by more than a quarter of the screen when the keyboard opens.
 */
public class SoftKeyboardStatusLayout extends RelativeLayout {

    public interface OnSoftKeyboardStatusChangedListener {
        void onSoftKeyboardStatusChanged(boolean shown);
    }

    public interface OnSoftKeyboardStatusListener extends OnSoftKeyboardStatusChangedListener {
    }

    private OnSoftKeyboardStatusChangedListener listener;
    /**
     * The last reported state. It starts as false, so a first large rise does not fire.
     */
    private boolean shown;

    public SoftKeyboardStatusLayout(Context context) {
        super(context);
    }

    public SoftKeyboardStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStatusChangedListener(OnSoftKeyboardStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout, where the old height is 0, and any width change such as
        // rotation, where a height change says nothing about the keyboard.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // On a 1920 px tall screen the threshold is 480. A fall from 1800 to 1100 (700 px) means
        // shown; a fall of 300 px changes nothing.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        boolean nowShown = shown;
        if (oldh - h > threshold) {
            nowShown = true;
        } else if (h - oldh > threshold) {
            nowShown = false;
        }
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                listener.onSoftKeyboardStatusChanged(shown);
            }
        }
    }
}
