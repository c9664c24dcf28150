/*
 * Builds a ClassSelectFragment from the inherited params and, when an intent exists, hands it the
 * intent's extras as arguments along with the parcelable course.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;

/**
 * 精品课程统计页面Activity
 */

public class FanYaStatisticsWebAppActivity extends WebAppViewerActivity {

    @Override
    protected WebAppViewerFragment createFragment() {
        ClassSelectFragment fragment = ClassSelectFragment.newInstance(params);
        if (getIntent() != null) {
            Course course = getIntent().getParcelableExtra("course");
            Bundle bundle = getIntent().getExtras();
            // The course is put back under the same key, so the fragment reads it from its
            // arguments.
            bundle.putParcelable("course", course);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
