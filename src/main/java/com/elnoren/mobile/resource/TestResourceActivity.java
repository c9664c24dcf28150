package com.elnoren.mobile.resource;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Shows one folder of the resource shelf in a ResourceFragment; the intent's extras ("folderKey",
 * none for the root) become the fragment's arguments.
 */
public class TestResourceActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, ResourceFragment.newInstance(args)).commit();
        }
    }
}
