/*
 * Hosts a SelectSubchapterFragment in flContainer and passes it the intent extras as arguments, or
 * an empty Bundle when there are none.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SelectSubChapterActivity extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        SelectSubchapterFragment fragment = SelectSubchapterFragment.newInstance(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
