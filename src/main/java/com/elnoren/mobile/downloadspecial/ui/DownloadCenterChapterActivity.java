/*
 * Hosts a ChapterDownloadFragment2 in rlContainer, with the intent extras as its arguments.
 * ChapterDownloadFragment opens this activity after starting downloads and passes the topic id as
 * parentId.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DownloadCenterChapterActivity extends BaseActivity2 {

    private ChapterDownloadFragment2 chapterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_downloadcenter);

        Intent intent = getIntent();
        // No fragment is added when there is no intent.
        if (intent != null) {
            chapterFragment = ChapterDownloadFragment2.newInstance(intent.getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rlContainer, chapterFragment)
                    .commit();
        }

    }
}
