/*
 * Animation listener for hiding a page view. It sets the activity's animating flag when the
 * animation starts and asks the activity to remove that view when it ends; it never clears the
 * flag itself.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class ViewHideListener extends AnimationAdapter {
    final View view;
    final RssContentCenterBaseActivity owner;

    ViewHideListener(RssContentCenterBaseActivity activity, View view) {
        this.owner = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.removePage(this.view);
    }
}
