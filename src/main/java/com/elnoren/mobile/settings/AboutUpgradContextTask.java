/*
 * Task bound to a Context that, when perform runs, passes the held about-screen activity to
 * AnimationHelper.finishScaleInLeft. The context goes to ContextBoundTask and the activity is kept
 * separately.
 */
package com.elnoren.mobile.settings;

import android.content.Context;

import com.gartetor.util.AnimationHelper;
import com.gartetor.util.ContextBoundTask;

class AboutUpgradContextTask extends ContextBoundTask {
    final AboutSuperlibActivity activity;

    AboutUpgradContextTask(AboutSuperlibActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void perform() {
        AnimationHelper.finishScaleInLeft(activity);
    }
}
