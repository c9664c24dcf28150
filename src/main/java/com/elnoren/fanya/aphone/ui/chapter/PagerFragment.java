/*
 * Fragment whose whole view is a FragmentPagerHost; the current page's tag is saved and restored
 * across state saves. A page can be requested before the host exists through selectPagerByTag or
 * selectPagerByIndex, and the later call wins. The request is applied only in onInflate, and only
 * when no saved tag selected a page. onResume falls back to page 0 when nothing is selected.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.widget.FragmentPagerHost;
import com.android.common.widget.FragmentPagerWidget;
import com.elnoren.mobile.app.ChildForwardFragment;

/**
 * Fragment which includes a FragmentPagerHost.
 */

public class PagerFragment extends ChildForwardFragment {
    public static PagerFragment newInstance() {
        return new PagerFragment();
    }

    protected FragmentPagerHost pagerHost;

    private String pendingPagerTag = null;

    private int pendingPagerIndex = -1;

    public void selectPagerByTag(String tag) {
        pendingPagerTag = tag;
        pendingPagerIndex = -1;
    }

    public void selectPagerByIndex(int index) {
        pendingPagerTag = null;
        pendingPagerIndex = index;
    }

    public FragmentPagerHost getPagerHost() {
        return pagerHost;
    }

    public FragmentPagerWidget getPagerWidget2() {
        return pagerHost.getPagerWidget();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Assumes the host already exists. A null current tag is not saved, so restoration then
        // falls back to the pending request or page 0.
        super.onSaveInstanceState(outState);

        String currentPager = pagerHost.getCurrentPagerTag();
        if (currentPager != null) {
            outState.putString("currentPager", currentPager);
        }
    }

    /** The fragment's view is its pager host, made at inflation for a fragment of a layout. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (pagerHost == null) {
            pagerHost = new FragmentPagerHost(getActivity());
        }
        return pagerHost;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        // onInflate always builds a new host, replacing any earlier one, and onCreateView then
        // reuses it.
        pagerHost = new FragmentPagerHost(activity);

        String tag = savedInstanceState != null ? savedInstanceState.getString("currentPager") : null;
        if (tag != null) {
            pagerHost.setCurrentPagerByTag(tag);
        }

        // A negative current pager means no page is selected yet.
        if (pagerHost.getCurrentPager() < 0) {
            if (pendingPagerTag != null) {
                pagerHost.setCurrentPagerByTag(pendingPagerTag);
            } else if (pendingPagerIndex >= 0) {
                pagerHost.setCurrentPager(pendingPagerIndex);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerHost.getCurrentPager() == -1) {
            pagerHost.setCurrentPager(0);
        }
    }

}
