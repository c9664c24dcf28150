/*
 * Hosts one ResourceSelectorFragment in a plain container. The fragment is built from the intent's
 * "args" bundle, and back presses are sent to it.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;

import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 资源选择页面
 */
public class ResourceSelectorActivity extends SwipeBackBaseActivity {

    private ResourceSelectorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here instead of being added a second time.
        if (savedInstanceState != null) {
            fragment = (ResourceSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        }
        if (fragment == null) {
            fragment = ResourceSelectorFragment.newInstance(getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back defers to the fragment's navigateUp(0) while the fragment is attached; otherwise
        // the default back handling applies.
        if (fragment != null && fragment.isAdded()) {
            fragment.navigateUp(0);
        } else {
            super.onBackPressed();
        }
    }
}
