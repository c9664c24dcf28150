/*
 * Animation listener that removes the given view from the activity's tab host once its animation
 * ends, so the view stays attached while it animates out.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.SimpleAnimationListener;

class RemoveViewAnimListener extends SimpleAnimationListener {
    final MainTabActivity activity;
    final View view;

    RemoveViewAnimListener(MainTabActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.tabHost.removeView(view);
    }
}
