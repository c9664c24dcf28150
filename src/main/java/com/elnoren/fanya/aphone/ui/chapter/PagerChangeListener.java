/*
 * Turns pager page selection into chapter navigation and tab scrolling, ignoring changes while the
 * fragment is loading.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final ChapterPagerFragment activity;

    PagerChangeListener(ChapterPagerFragment activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int index) {
        if (activity.loading) {
            // 正在加载情况下忽略page变化
            return;
        }

        // When comes is 2, the edge pages only skip scrolling; otherwise page 0 moves to the
        // previous chapter and the last page to the next.
        if (activity.comes == 2) {
            if (index != 0 && index != activity.pagerHost2.getPagerCount() - 1) {
                activity.tabScrollView.scrollTo((index - 2) * activity.tabWidth, 0);
            }
        } else {
            if (index == 0) {
                activity.goToPreviousChapter();
            } else if (index == activity.pagerHost2.getPagerCount() - 1) {
                activity.goToNextChapter();
            }
            // The tab offset is (index - 2) * tabWidth, e.g. index 3 with width 120 scrolls to
            // 120.
            activity.tabScrollView.scrollTo((index - 2) * activity.tabWidth, 0);
        }
    }
}
