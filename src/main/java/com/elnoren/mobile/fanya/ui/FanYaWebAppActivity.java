/*
 * Shows a TitledWebFragment built from params and makes back presses finish the screen with
 * RESULT_OK.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;

/**
 * 精品课程Activity
 */
public class FanYaWebAppActivity extends WebAppViewerActivity {

    @Override
    protected WebAppViewerFragment createFragment() {

        return TitledWebFragment.newInstance(params);
    }

    /**
     * No super call, so any inherited back handling is skipped and the caller always gets
     * RESULT_OK with an empty intent.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

}
