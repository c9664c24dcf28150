/*
 * Tab container that hosts a GroupHomeFragment and relays tab selection changes to it.
 */
package com.elnoren.mobile.resource.home;

import android.support.v4.app.Fragment;

import com.elnoren.core.BaseContainerFragment;
import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.group.branch.GroupHomeFragment;
import com.gartetor.widget.FragmentTabHost;

/**
 * 小组tab
 */
public class HomeGroupTabFragment extends BaseContainerFragment implements FragmentTabHost.TabSelectListener {


    @Override
    protected void initView() {
        onFragmentAdded(GroupHomeFragment.newInstance(),false);
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
    }

    @Override
    public void onTabSelected() {
        // The child is found by its class name used as a tag. If no such fragment is present, or
        // it is not a NavigableFragment, selection does nothing; otherwise selecting calls
        // onFragmentReturned.
        Fragment fragment2 = getChildFragmentManager().findFragmentByTag(GroupHomeFragment.class.getName());
        if(fragment2 != null && fragment2 instanceof NavigableFragment){
            ((NavigableFragment)fragment2).onFragmentReturned();
        }
    }

    @Override
    public void onTabUnselected() {
        // Unselecting calls onFragmentReady on the same child, under the same lookup rules as
        // selection.
        Fragment fragment2 = getChildFragmentManager().findFragmentByTag(GroupHomeFragment.class.getName());
        if(fragment2 != null && fragment2 instanceof NavigableFragment){
            ((NavigableFragment)fragment2).onFragmentReady();
        }
    }
}
