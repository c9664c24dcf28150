/*
 * Keeps the ranking fragment in step with the pager. Each selected page is stored as
 * selectedPosition, the "n/total" counter is updated, and each arrow is hidden at its end of the
 * list. The surrounding layout is also redrawn on every scroll step.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

class RankingPageChangeListener implements ViewPager.OnPageChangeListener {
    final BestLibsRankingFragment2 fragment;

    RankingPageChangeListener(BestLibsRankingFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.pagerLayout != null) {
            fragment.pagerLayout.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedPosition = position;
        Log.d("wsg", "selectedNum ==== " + fragment.selectedPosition);
        fragment.progressText.setText((position + 1) + "/" + BestLibsRankingFragment2.libsList.size());
        fragment.previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // With 15 entries, position 14 hides the next arrow and position 0 hides the previous one;
        // a one-entry list hides both.
        fragment.nextButton.setVisibility(position == BestLibsRankingFragment2.libsList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
