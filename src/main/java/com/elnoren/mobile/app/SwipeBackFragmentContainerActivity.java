package com.elnoren.mobile.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Like FragmentContainerActivity, on a screen that a swipe from the edge closes.
 */
public class SwipeBackFragmentContainerActivity extends SwipeBackActivity {
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = FragmentHosting.attach(this, container.getId(), savedInstanceState);
    }

    @Override
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (FragmentHosting.handleBack(fragment)) {
            return;
        }
        super.onBackPressed();
    }
}
