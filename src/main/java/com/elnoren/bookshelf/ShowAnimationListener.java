/*
 * Makes the target view VISIBLE as soon as the animation starts, so it is shown while it animates.
 * End and repeat do nothing.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.animation.Animation;

//开启时的动画监听事件 隐藏显示view

class ShowAnimationListener implements Animation.AnimationListener {
    final BookShelfFragment fragment;
    final View targetView;

    ShowAnimationListener(BookShelfFragment fragment, View view) {
        this.fragment = fragment;
        this.targetView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
