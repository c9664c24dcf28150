/*
 * Shows the download center by placing a new DownloadCenterFragment into the rlContainer view of
 * the activity_downloadcenter layout once the activity is created.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DownloadCenterActivity extends BaseActivity2 {
    private DownloadCenterFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadcenter);
        this.fragment = new DownloadCenterFragment();
        // Replace removes whatever fragment the container already holds, so only the newly created
        // one is shown.
        getSupportFragmentManager().beginTransaction().replace(com.elnoren.reader.R.id.rlContainer, this.fragment).commit();
    }
}
