/*
 * When a pager page becomes selected, looks up the lesson at that index in the fragment's lessons
 * list and makes its id the fragment's active id. Scroll callbacks are left empty.
 */
package com.elnoren.mobile.fanya.ui;

import android.support.v4.view.ViewPager;

import com.elnoren.fanya.common.model.LessonActive;

/**
 * Pager页切换监听器
 */
class LessonPageChangeListener implements ViewPager.OnPageChangeListener {

    final PptProjectorFragment.LessonListCallbacks pagerHolder;

    LessonPageChangeListener(PptProjectorFragment.LessonListCallbacks pagerHolder) {
        this.pagerHolder = pagerHolder;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        LessonActive activeInfo = pagerHolder.fragment.lessons.get(position);
        // The id is stored in `pendingActiveId` before `setActiveId` is called with it, so the
        // field already holds the new id during that call.
        pagerHolder.fragment.pendingActiveId = activeInfo.getId();
        pagerHolder.fragment.setActiveId(pagerHolder.fragment.pendingActiveId);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
