package com.elnoren.mobile.util;

import android.view.View;
import android.view.animation.Animation;

public class ViewStateUtils {
    /** True while the view runs an animation. */
    public static boolean isViewBusy(View view) {
        Animation animation = view.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }
}
