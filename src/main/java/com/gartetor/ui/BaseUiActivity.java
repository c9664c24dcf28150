/*
 * Reports size changes of the activity's content view to subclasses. setContentView(int) attaches
 * a layout listener, which calls onSizeChanged and then onResizeFinished, in that order, whenever
 * a later layout gives the content a new width or height.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.view.View;

/**
 * A screen that hears when its content changes size (e.g. as the soft keyboard opens or closes):
 * onSizeChanged, then onResizeFinished.
 */
public class BaseUiActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call adds another listener, so calling setContentView(int) twice fires the hooks
        // twice per change; the other setContentView overloads attach none.
        View content = findViewById(android.R.id.content);
        content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                int oldw = oldRight - oldLeft;
                int oldh = oldBottom - oldTop;
                // Zero old sizes mark the first layout, which is skipped. For example, old
                // 1080x1920 and new 1080x1200 give h != oldh, so both hooks run.
                if (oldw != 0 && oldh != 0 && (w != oldw || h != oldh)) {
                    onSizeChanged(w, h, oldw, oldh);
                    onResizeFinished();
                }
            }
        });
    }

    /**
     * Does nothing here; subclasses override it, and onResizeFinished, to react.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void onResizeFinished() {
    }
}
