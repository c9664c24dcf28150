package com.gartetor.ui;

import android.view.View;

/**
 * A screen that shows and takes away views (bars, panels) over its content with an animation.
 */
public interface AnimatedViewContainer {

    void addViewWithAnimation(View view, int animId);

    void removeViewWithAnimation(View view, int animId);
}
