/*
 * Container tab that hosts a HisSubscripeFragment built with the container's own arguments. When a
 * back press leaves one child back-stack entry, or when the tab is entered again, it looks up a
 * FolderShelfFragment by its class-name tag and calls onFragmentReturned on it.
 */
package com.elnoren.mobile.resource.ui;

import android.support.v4.app.Fragment;

import com.elnoren.core.BaseContainerFragment;
import com.elnoren.core.NavigableFragment;
import com.gartetor.widget.FragmentTabHost;

public class SubscriptionTabFragment extends BaseContainerFragment
        implements FragmentTabHost.TabEnterLeaveListener {

    private HisSubscripeFragment subscriptionFragment;


    public HisSubscripeFragment getSubscriptionFragment() {
        return subscriptionFragment;
    }

    @Override
    protected void initView() {
        subscriptionFragment = new HisSubscripeFragment();
        subscriptionFragment.setArguments(getArguments());
        onFragmentAdded(subscriptionFragment, false);
    }


    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        // The entry count is checked after super.onBackPressed2 has run, and the shelf is notified
        // only when exactly one entry remains.
        if (getChildFragmentManager().getBackStackEntryCount() == 1) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FolderShelfFragment.class.getName());
            if (fragment != null && fragment instanceof NavigableFragment) {
                ((NavigableFragment) fragment).onFragmentReturned();
            }
        }
    }


    @Override
    public void onTabEntered() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(FolderShelfFragment.class.getName());
        if (fragment != null && fragment instanceof NavigableFragment) {
            ((NavigableFragment) fragment).onFragmentReturned();
        }
    }

    @Override
    public void onTabExited() {

    }
}
