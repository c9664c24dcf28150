/*
 * Hosts a ChapterDownloadFragment in flContainer and passes it the intent extras as arguments.
 * When there are no extras it passes an empty Bundle, so the fragment always gets arguments and
 * then defaults to download mode.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ChapterDownloadActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        ChapterDownloadFragment fragment = ChapterDownloadFragment.newInstance(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
