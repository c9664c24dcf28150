/*
 * Shows MySubDataSearchFragment with the intent's "args" bundle and picks the keyboard state from
 * that bundle. With no "key" keyword, the soft keyboard is shown for typing; with a keyword, it
 * stays hidden.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class MySubDataSearchActivity extends BaseActivity3 {

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getBundleExtra("args");
        if (bundle != null) {
            keyword = bundle.getString("key");
        }

        // Soft input mode is set before super.onCreate and setContentView, so it applies before
        // the content appears.
        if (StringUtils3.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Adds the fragment only on first creation; after recreation, the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, MySubDataSearchFragment.newInstance(bundle)).commit();
        }
    }
}
