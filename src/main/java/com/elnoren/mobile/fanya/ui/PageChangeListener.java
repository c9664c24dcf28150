/*
 * Limits paging in the PPT fragment's pager. It writes scroll state, previous page and current
 * page into fields it shares with PptImageFragment, whose status polling raises maxReachedSort.
 */
package com.elnoren.mobile.fanya.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PptImageFragment fragment;

    PageChangeListener(PptImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling is only allowed up to the furthest page that has been shown so far
        if (positionOffsetPixels != 0) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so any drag with movement turns
            // scrolling off.
            if (this.fragment.scrollState == 1) {
                this.fragment.viewPager.setCanScroll(false);
            } else if (this.fragment.scrollState == 2) {
                // State 2 is SCROLL_STATE_SETTLING. A position equal to the page held when the
                // state changed means a forward move, and a smaller position means a backward one.
                if (this.fragment.previousPage == position) {
                    if (this.fragment.currentPage < this.fragment.maxReachedSort) {
                        this.fragment.viewPager.setCanScroll(true);
                    } else {
                        // Snapping back to previousPage undoes the move once the sort limit is
                        // reached.
                        this.fragment.viewPager.setCurrentItem(this.fragment.previousPage);
                    }
                } else if (this.fragment.previousPage > position) {
                    if (this.fragment.currentPage <= this.fragment.maxReachedSort) {
                        this.fragment.viewPager.setCanScroll(true);
                    } else {
                        this.fragment.viewPager.setCurrentItem(this.fragment.previousPage);
                    }
                }
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.currentPage = this.fragment.viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This is recorded on every state change, so previousPage is the page held when the
        // current drag or settle began.
        this.fragment.scrollState = state;
        this.fragment.previousPage = this.fragment.currentPage;
    }
}
