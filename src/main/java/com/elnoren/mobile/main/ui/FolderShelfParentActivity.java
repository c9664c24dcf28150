/*
 * Hosts one FolderShelfParentFragment in a container layout and routes back presses to it. The
 * fragment handles the back press while it reports that it can; otherwise the activity's normal
 * back behaviour runs.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 专辑详情父Activity
 */
public class FolderShelfParentActivity extends BaseActivity3 {
    private FolderShelfParentFragment folderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // The fragment manager may already hold a restored instance after recreation, so lookup
        // comes first to avoid stacking a second copy.
        folderFragment = (FolderShelfParentFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // The fragment is added only when none was restored from saved state.
        if (folderFragment == null) {
            folderFragment = new FolderShelfParentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, folderFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // folderFragment is never null here, since onCreate either finds it or creates it.
        if (folderFragment.isBackHandled()) {
            folderFragment.onBackPressed2();
        } else {
            super.onBackPressed();
        }
    }
}
