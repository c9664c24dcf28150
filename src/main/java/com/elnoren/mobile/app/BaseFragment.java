package com.elnoren.mobile.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: opens other fragments in container activities and takes part in the
 * host's back handling.
 */
public class BaseFragment extends Fragment {

    /**
     * True when the fragment has a step of its own to go back (a panel, a level...); hosts then hand
     * the back press to onBackPressed().
     */
    public boolean canGoBack() {
        return false;
    }

    /**
     * True when the fragment consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAdded();
    }

    /**
     * The intent names a Fragment class; it is shown in FragmentContainerActivity.
     */
    public void startFragment(Intent intent) {
        startActivity(FragmentHosting.toContainer(intent, FragmentContainerActivity.class));
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        startActivityForResult(FragmentHosting.toContainer(intent, FragmentContainerActivity.class), requestCode);
    }

    public void startFragmentForSwipeBackActivity(Intent intent) {
        startActivity(FragmentHosting.toContainer(intent, SwipeBackFragmentContainerActivity.class));
    }
}
