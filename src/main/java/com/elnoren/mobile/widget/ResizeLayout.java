/*
 * Reports each size change of the layout to a listener, such as a change caused by the soft
 * keyboard. It then posts onResizeFinished to the view's message queue, so that call runs after
 * the current layout pass.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that tells its listener when its size changes (the soft keyboard opening or closing).
 */
public class ResizeLayout extends LinearLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);

        void onResizeFinished();
    }

    private OnSizeChangedListener listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, when the view first gets a size, so that first sizing is
        // not reported. Only later changes are.
        if (listener != null && oldh != 0) {
            listener.onSizeChanged(w, h, oldw, oldh);
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read again when the posted task runs, so one cleared in the
                    // meantime is not called.
                    if (listener != null) {
                        listener.onResizeFinished();
                    }
                }
            });
        }
    }
}
