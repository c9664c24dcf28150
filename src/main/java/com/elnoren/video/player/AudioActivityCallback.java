/*
 * Sets showPreviousHint on the activity once onContextReady is called; the base helper receives
 * the application context, not the activity.
 */
package com.elnoren.video.player;

import android.content.Context;

import com.elnoren.video.util.BaseContextHelper;

class AudioActivityCallback extends BaseContextHelper{
    final AudioPlayerActivity3 activity;

    AudioActivityCallback(AudioPlayerActivity3 activity, Context appContext) {
        super(appContext);
        this.activity = activity;
    }

    @Override
    public void onContextReady() {
        activity.showPreviousHint = true;
    }
}
