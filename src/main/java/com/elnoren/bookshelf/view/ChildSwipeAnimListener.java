package com.elnoren.bookshelf.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once a card has slid aside, it is put on top of the pile.
 */
class ChildSwipeAnimListener implements Animation.AnimationListener {

    final RecentViewGroup owner;
    final View child;

    ChildSwipeAnimListener(RecentViewGroup owner, View child) {
        this.owner = owner;
        this.child = child;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (int i = 0; i < owner.getChildCount(); i++) {
            owner.getChildAt(i).clearAnimation();
        }
        owner.removeView(child);
        owner.addView(child);
        owner.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
