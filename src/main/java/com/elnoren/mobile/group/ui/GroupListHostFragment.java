/*
 * Container fragment that starts with a group list and adds further child fragments to its
 * container, remembering the last one added. Back handling goes first to that current child when
 * it is an added BaseFragment, and otherwise to the base container. Returning to this tab tells
 * every NavigableFragment child that it is shown again.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseContainerFragment;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.group.branch.GroupListFragment;
import com.gartetor.widget.FragmentTabHost;

public class GroupListHostFragment extends BaseContainerFragment implements FragmentTabHost.OnTabListener {
    private Fragment currentFragment;

    @Override
    protected void initView() {
        Bundle bundle = new Bundle();
        // The toolbar style is passed as the enum's ordinal, so the list fragment has to read it
        // back by ordinal.
        bundle.putInt("toolbarStyle", GroupListFragment.ToolbarStyle.NORMAL.ordinal());
        currentFragment = GroupListFragment.newInstance(bundle);
        onFragmentAdded(currentFragment, false);
    }

    @Override
    protected void addFragmentToContainer(Fragment fragment, int containerId, boolean addToBackStack) {
        // Only the newest child is tracked. The isAdded checks below cover a child that has since
        // been removed.
        currentFragment = fragment;
        FragmentManager manager = getChildFragmentManager();
        // The cast needs this host to be a NavigableFragment.FragmentListener.
        if (fragment instanceof NavigableFragment) {
            ((NavigableFragment)fragment).setFragmentListener((NavigableFragment.FragmentListener) this);
        }
        // 添加fragment
        FragmentTransaction ft = manager.beginTransaction();
        // The class name serves as both the fragment tag and the back-stack entry name.
        ft.add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        // This commits even after the state has been saved, so the change may be lost on restore
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean isBackHandled() {
        if (currentFragment != null
                && currentFragment.isAdded()
                && BaseFragment.class.isInstance(currentFragment)) {
            return ((BaseFragment)currentFragment).isBackHandled();
        }
        return super.isBackHandled();
    }

    @Override
    public void onBackPressed2() {
        if (currentFragment != null
                && currentFragment.isAdded()
                && BaseFragment.class.isInstance(currentFragment)) {
            BaseFragment bf = (BaseFragment) currentFragment;
            if (bf.isBackHandled()) {
                bf.onBackPressed2();
                return;
            }
        }
        super.onBackPressed2();
    }

    @Override
    public void onTabReturned() {
        FragmentManager manager = getChildFragmentManager();
        // The instanceof check also skips null slots that the support FragmentManager can leave in
        // this list.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof NavigableFragment) {
                ((NavigableFragment) fragment).onFragmentReturned();
            }
        }
    }

    @Override
    public void onTabLeft() {

    }
}
