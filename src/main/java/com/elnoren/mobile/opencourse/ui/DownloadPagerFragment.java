/*
 * Hosts the two download pages in a tabbed pager and forwards actions to whichever page is
 * showing. createPagerAdapter builds PagerAdapter2 on the root's child fragment manager. getItem
 * makes page 0 with type 1 and page 1 with type 0, and instantiateItem records each page in
 * fragments and gives it a GroupRefreshListener. setEditMode, setSelectionListener, refreshAll and
 * hasItems each act on the entry in fragments at the pager's current index.
 */
package com.elnoren.mobile.opencourse.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.loadfragment.PagedListFragment;
import com.elnoren.mobile.base.fragment.TabbedFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadPagerFragment extends TabbedFragment {
    private static final String TAG = DownloadPagerFragment.class.getSimpleName();
    /**
     * Filled by PagerAdapter2.instantiateItem and indexed by page position.
     */
    List<DownloadListFragment> fragments;
    private DownloadPagerFragment.PagerAdapter2 pagerAdapter;

    public DownloadPagerFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_opencourse_download;
    }

    @Override
    public PagedListFragment.PagedListAdapter<?> createPagerAdapter(Fragment root) {
        this.pagerAdapter = new DownloadPagerFragment.PagerAdapter2(root.getChildFragmentManager());
        return this.pagerAdapter;
    }

    @Override
    public int getTabBackgroundColor() {
        return com.gartetor.core.R.color.white;
    }

    @Override
    public int getIndicatorColor() {
        return io.vov.vitamio.R.color.normal_blue;
    }

    /**
     * Only the module id is stored here; each page adds its own type in getItem.
     */
    public static Fragment newInstance(int moduleId) {
        DownloadPagerFragment fragment = new DownloadPagerFragment();
        Bundle args = new Bundle();
        args.putInt("module", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEditMode(boolean editMode) {
        List<DownloadListFragment> children = this.pagerAdapter.getFragments();
        // fragments holds page 0 (finished videos) then page 1 (unfinished): instantiateItem records
        // each page, built or restored, at its index.
        DownloadListFragment current = children.get(this.viewPager.getCurrentItem());
        current.setEditMode(editMode);
        // While editing, the tab bar is hidden and swiping is blocked, so the selection stays on
        // the page that received setEditMode.
        this.tabBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        this.viewPager.setForbidenScroll(editMode);
    }

    private int getModule() {
        return this.getArguments().getInt("module");
    }

    /**
     * Only the page showing now gets the listener; the other page keeps whatever listener it had.
     */
    public void setSelectionListener(RecordAdapter.SelectionListener selectionListener) {
        List<DownloadListFragment> children = this.pagerAdapter.getFragments();
        DownloadListFragment current = children.get(this.viewPager.getCurrentItem());
        current.setSelectionListener(selectionListener);
    }

    /**
     * Deletes the current page's checked rows through deleteSelected.
     */
    public void refreshAll() {
        List<DownloadListFragment> children = this.pagerAdapter.getFragments();
        DownloadListFragment current = children.get(this.viewPager.getCurrentItem());
        current.deleteSelected();
    }

    /**
     * True when the current page still shows at least one group.
     */
    public boolean hasItems() {
        return this.pagerAdapter.getFragments().get(this.viewPager.getCurrentItem()).hasItems();
    }

    class PagerAdapter2 extends PagedListFragment.PagedListAdapter<Object> {
        public PagerAdapter2(FragmentManager fm) {
            super(fm);
            // The list is created with the adapter and filled as instantiateItem returns each page.
            DownloadPagerFragment.this.fragments = new ArrayList();
        }

        public Fragment getItem(int position) {
            DownloadListFragment fragment;
            // Position 0 gets type 1 and every other position type 0; rebuildList shows which
            // query each type uses.
            if (position == 0) {
                fragment = (DownloadListFragment) DownloadListFragment.newInstance(1, DownloadPagerFragment.this.getModule());
            } else {
                fragment = (DownloadListFragment) DownloadListFragment.newInstance(0, DownloadPagerFragment.this.getModule());
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DownloadListFragment fragment = (DownloadListFragment) super.instantiateItem(container, position);
            // A page restored after a recreate skips getItem, so it is recorded, with its listener, here.
            if (!DownloadPagerFragment.this.fragments.contains(fragment)) {
                fragment.setListener(new GroupRefreshListener(this));
                // Math.min keeps the insert index within the list size, as add requires. The
                // contains check stops a page that is instantiated again from being added twice.
                DownloadPagerFragment.this.fragments.add(Math.min(position, DownloadPagerFragment.this.fragments.size()), fragment);
            }
            return fragment;
        }

        public List<DownloadListFragment> getFragments() {
            return DownloadPagerFragment.this.fragments;
        }
    }
}
