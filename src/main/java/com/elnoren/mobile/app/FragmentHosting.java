package com.elnoren.mobile.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * What the container activities share: building the named fragment and asking it about back.
 */
final class FragmentHosting {
    private static final String TAG = "hosted";

    private FragmentHosting() {
    }

    /**
     * Points the intent, whose component names a Fragment class, at the container, with the class
     * name in the "fragment" extra.
     */
    static Intent toContainer(Intent intent, Class<?> container) {
        ComponentName component = intent.getComponent();
        intent.setClassName(component.getPackageName(), container.getName());
        intent.putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, component.getClassName());
        return intent;
    }

    static Fragment attach(FragmentActivity activity, int containerId, Bundle savedInstanceState) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (savedInstanceState != null) {
            Fragment restored = manager.findFragmentByTag(TAG);
            if (restored != null) {
                return restored;
            }
        }
        String name = activity.getIntent().getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT);
        if (name == null) {
            activity.finish();
            return null;
        }
        Bundle args = activity.getIntent().getExtras();
        Fragment fragment = Fragment.instantiate(activity, name, args == null ? new Bundle() : args);
        manager.beginTransaction().replace(containerId, fragment, TAG).commit();
        return fragment;
    }

    /**
     * True when the hosted fragment consumed the back press.
     */
    static boolean handleBack(Fragment fragment) {
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed();
    }
}
