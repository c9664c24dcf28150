/*
 * Hosts the group home screen as a tab: it creates that screen when the view is built and passes
 * each tab show or hide event on to it as its displayed state.
 */
package com.elnoren.mobile.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.HubFragment;
import com.elnoren.mobile.group.branch.GroupHomeFragment;
import com.gartetor.widget.FragmentTabHost;

public class GroupTabFragment extends HubFragment implements FragmentTabHost.TabVisibilityListener{
    private GroupHomeFragment groupFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        groupFragment = GroupHomeFragment.newInstance();
        addFragment(groupFragment,false);
        return view;
    }

    @Override
    public void onTabShown() {
        // The guard ignores events that arrive before onCreateView has created the child, or while
        // the child is not attached.
        if (groupFragment != null && groupFragment.isAdded()){
            groupFragment.setDisplayed(true);
        }
    }

    @Override
    public void onTabHidden() {
        if (groupFragment != null && groupFragment.isAdded()){
            groupFragment.setDisplayed(false);
        }
    }
}
