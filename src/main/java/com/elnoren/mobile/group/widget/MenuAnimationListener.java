/*
 * Marks the ChooseMenuPopup as animating while its slide-out runs. When the animation ends, it
 * posts a MenuHideRunnable to the menu container's message queue and clears the flag.
 */
package com.elnoren.mobile.group.widget;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class MenuAnimationListener extends AnimationAdapter {
    
    final ChooseMenuPopup menu;
    
    MenuAnimationListener(ChooseMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        menu.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.menuContainer.post(new MenuHideRunnable(this));
        menu.animating = false;
    }
}
