package com.elnoren.mobile.base.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.elnoren.mobile.loadfragment.PagedListFragment;

/**
 * A pager under a bar of tabs (the radio group of PagedListFragment): the bar takes the subclass's
 * background colour, and the checked tab its indicator colour.
 */
public abstract class TabbedFragment extends PagedListFragment {
    protected View tabBar;

    public abstract PagedListFragment.PagedListAdapter<?> createPagerAdapter(Fragment root);

    /** Colour resources of the bar and of the checked tab. */
    public abstract int getTabBackgroundColor();

    public abstract int getIndicatorColor();

    @Override
    public PagedListAdapter<?> createAdapter(Fragment fragment) {
        return createPagerAdapter(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        tabBar = container;
        tabBar.setBackgroundResource(getTabBackgroundColor());
        int checked = getResources().getColor(getIndicatorColor());
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            if (tab instanceof RadioButton) {
                RadioButton button = (RadioButton) tab;
                button.setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{checked, button.getCurrentTextColor()}));
            }
        }
        return view;
    }
}
