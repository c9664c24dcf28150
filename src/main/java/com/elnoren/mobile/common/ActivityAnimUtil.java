/*
 * Starts an activity with a custom transition: the new screen enters with the slide_in_right
 * animation while the current one plays fake_anim as its exit.
 */
package com.elnoren.mobile.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

public class ActivityAnimUtil {

    public static void startActivityWithSlide(Activity activity, Intent intent) {
        // An activity that is already finishing starts nothing.
        if (!activity.isFinishing()) {
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(activity, io.vov.vitamio.R.anim.slide_in_right, com.elnoren.mobile.wenhuatongchuan.R.anim.fake_anim).toBundle();
            ActivityCompat.startActivity(activity, intent, bundle);
        }
    }
}
