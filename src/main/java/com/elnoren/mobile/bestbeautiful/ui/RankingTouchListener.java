/*
 * Forwards every touch on the pager's parent layout to the ViewPager, so swipes on the margins
 * beside the centred card also move it.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.MotionEvent;
import android.view.View;

class RankingTouchListener implements View.OnTouchListener {
    final BestLibsRankingFragment2 fragment;

    RankingTouchListener(BestLibsRankingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.viewPager.dispatchTouchEvent(event);
    }

}
