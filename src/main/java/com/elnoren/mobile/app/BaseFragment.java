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

    public void startFragment(Intent intent) {
        ActivityLauncher.startContainerActivity(getActivity(), intent);
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        ActivityLauncher.startContainerActivityForResult(this, intent, requestCode);
    }

    public void startFragmentForSwipeBackActivity(Intent intent) {
        ActivityLauncher.startSwipeBackActivity(getActivity(), intent);
    }
}
