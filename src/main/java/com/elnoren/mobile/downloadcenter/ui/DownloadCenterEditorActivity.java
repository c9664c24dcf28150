/*
 * Shows the download editor screen inside the shared download-center layout, building its fragment
 * from the extras of the launching intent and putting it into the rlContainer view.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DownloadCenterEditorActivity extends SwipeBackActivity {
    private DownloadEditFragment editorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadcenter);
        // getExtras returns null when the intent carries no extras, and that value is passed on
        // unchanged.
        this.editorFragment = DownloadEditFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(com.elnoren.reader.R.id.rlContainer, this.editorFragment).commit();
    }
}
