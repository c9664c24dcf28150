/*
 * Provides the same swipe-back setup as SwipeBackActivity, on BaseActivity3. setSlideMode adds a
 * choice of no sliding, sliding from anywhere, or sliding only from the screen edge.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.group.widget.SwipeBackLayout;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SwipeBackBaseActivity extends BaseActivity3 implements SwipeBackLayout.OnSwipeBackListener {

    /**
     * Modes accepted by setSlideMode; any other value changes nothing.
     */
    public static final int MODE_FORBID_SLIDE = 0;
    public static final int MODE_FREE_SLIDE = 1;
    public static final int MODE_SCREEN_EDGE = 2;

    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base_swipe_back_layout, null);
        swipeBackLayout.setOnSwipeBackListener(this);
    }

    @Override
    public void onSwipeBackFinished() {
        onBeforeFinish();
        // finish is called only when the activity is not already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    protected void onBeforeFinish() {
    }

    /**
     * Does nothing before onCreate has created the layout. Free mode clears the edge restriction
     * and then allows sliding; edge mode allows sliding and then sets the edge restriction; forbid
     * mode leaves the edge setting as it was.
     */
    public void setSlideMode(int mode) {
        if(swipeBackLayout != null){
            if(mode == MODE_FORBID_SLIDE){
                swipeBackLayout.setForbidSlide(true);
            }else if(mode == MODE_FREE_SLIDE){
                swipeBackLayout.setScreenEdge(false);
                swipeBackLayout.setForbidSlide(false);
            }else if(mode == MODE_SCREEN_EDGE){
                swipeBackLayout.setForbidSlide(false);
                swipeBackLayout.setScreenEdge(true);
            }
        }
    }

}
