/*
 * Picks the homework list or the exam list from the intent's type extra and places it in the main
 * container.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class HomeworkListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        String type = getIntent().getStringExtra("type");
        BaseFragment fragment;
        // Only the exact workType string selects homework; a missing type (null) or any other
        // value falls back to the exam list.
        if(HomeworkListFragment.workType.equals(type)){
            fragment = new HomeworkListFragment();
        }else{
            fragment = new ExamListFragment();
        }
        // replace drops any fragment already in fra_main before adding the chosen one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fra_main,fragment)
                .commit();
    }
}
