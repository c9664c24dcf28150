/*
 * Supplies the pager's indicator row with a fixed count of four and ignores selection events,
 * since PagedFragment sets the selected indicator itself in onPageSelected.
 */
package com.elnoren.mobile.loadfragment;

import com.elnoren.mobile.widget.MyPagerIndicators;

class IndicatorListener implements MyPagerIndicators.PagerIndicatorsListener {
    final PagedFragment owner;

    IndicatorListener(PagedFragment pagedFragment) {
        super();
        this.owner = pagedFragment;
    }

    @Override
    public int getIndicatorCount() {
        return 4;
    }

    @Override
    public void onIndicatorUnselected(int selectedIndicatorIndex) {

    }

    @Override
    public void onIndicatorSelected(int selectedIndicatorIndex) {
    }
}
