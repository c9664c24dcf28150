/*
 * Tab page that adds a HomeFragment to its hub when its view is created. It tells that fragment
 * whether the tab is showing by calling refreshHeader with true or false.
 */
package com.elnoren.mobile.resource.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.HubFragment;
import com.gartetor.widget.FragmentTabHost;

/**
 * 资源tab页面
 */
public class HomeResourceTabFragment extends HubFragment implements FragmentTabHost.TabSelectListener {

    private HomeFragment resourceFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new HomeFragment is made every time the view is created, and it replaces the reference
        // held in resourceFragment.
        resourceFragment = HomeFragment.newInstance();
        addFragment(resourceFragment, false); //添加资源
        return view;
    }

    @Override
    public void onTabSelected() {
        // Calls that come before the child exists, or while it is not attached, are skipped.
        if (resourceFragment != null && resourceFragment.isAdded()) {
            resourceFragment.refreshHeader(true);
        }
    }

    @Override
    public void onTabUnselected() {
        if (resourceFragment != null && resourceFragment.isAdded()) {
            resourceFragment.refreshHeader(false);
        }
    }
}
