/*
 * Tab page that hosts one PersonCenterFragment. The child is created and added when the view is
 * built, and refresh passes a displayed flag to it.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.HubFragment;
import com.elnoren.mobile.main.branch.PersonCenterFragment;
import com.gartetor.widget.FragmentTabHost;

public class BranchTabFragment extends HubFragment implements FragmentTabHost.OnTabListener {

    private PersonCenterFragment branchFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        branchFragment = PersonCenterFragment.newInstance();
        addFragment(branchFragment, false);
        return contentView;
    }

    /**
     * Leaving the tab does nothing to the child.
     */
    @Override
    public void onTabUnselected() {

    }

    @Override
    public void refresh() {
        // refresh can run before onCreateView or after the child is detached, and both cases skip
        // the call.
        if (branchFragment != null && branchFragment.isAdded()) {
            branchFragment.setDisplayed(true);
        }
    }
}
