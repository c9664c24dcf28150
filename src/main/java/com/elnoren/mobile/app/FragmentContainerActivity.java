package com.elnoren.mobile.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the fragment whose class name is in the "fragment" extra; the intent's extras become its
 * arguments. A RoboGuice activity, as the core's fragments (RoboFragments, such as the Home
 * tab's PersonCenterFragment2) need of their host.
 */
public class FragmentContainerActivity extends roboguice.activity.RoboFragmentActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    private Fragment fragment;
    private static final String STATE_CONTAINER_ID = "containerId";
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTAINER_ID)
                ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        fragment = FragmentHosting.attach(this, container.getId(), savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    @Override
    public void onBackPressed() {
        if (FragmentHosting.handleBack(fragment)) {
            return;
        }
        super.onBackPressed();
    }
}
