/*
 * Base activity that can be finished by a swipe-back gesture. onCreate inflates a SwipeBackLayout
 * and registers this activity as its listener; when the layout reports that the swipe has
 * finished, onBeforeFinish runs and then finish.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.group.widget.SwipeBackLayout;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 *
 * 基本通用的Activity,拥有滑动退出功能 可通过{@linkplain #setSwipeForbidden(boolean)}是否允许滑动 只是一个容器，显示的问，还是子类
 *
 *
 */
public class SwipeBackActivity extends BaseActivity2 implements SwipeBackLayout.OnSwipeBackListener {
    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent. setSwipeForbidden dereferences it, so
        // subclasses must call it only after super.onCreate.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base_swipe_back_layout, null);
        swipeBackLayout.setOnSwipeBackListener(this);

    }


    /**
     *
     * 是否禁止滑动
     *
     * @param bForbidden 禁止
     */
    protected void setSwipeForbidden(boolean bForbidden) {
        swipeBackLayout.setForbidSlide(bForbidden);
    }



    @Override
    public void onSwipeBackFinished() {
        onBeforeFinish();
        // finish is skipped when the activity is already finishing, so a repeated callback does
        // not call it twice.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Empty hook that subclasses override to run work just before a swipe finishes the activity.
     */
    protected void onBeforeFinish() {
    }


}
