/*
 * Activity that inflates the user-about layout and registers itself as the click listener for
 * three rows: actives, managed groups, and added groups. Clicks are told apart by comparing the
 * clicked view with the stored row references.
 */
package com.elnoren.mobile.login.personalInfo;

import android.os.Bundle;
import android.view.View;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class UserAboutActivity extends BaseActivity2 implements View.OnClickListener {

    private View activesView;
    private View manageGroupView;
    private View addedGroupView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_user_about_new);
        initViews();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there and
     * would otherwise return null.
     */
    private void initViews() {
        activesView = findViewById(R.id.rlHisActives);
        manageGroupView = findViewById(R.id.rlHisManageGroup);
        addedGroupView = findViewById(R.id.rlHisAddedGroup);
        activesView.setOnClickListener(this);
        manageGroupView.setOnClickListener(this);
        addedGroupView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == activesView) {
            return;
        } else if (v == manageGroupView) {
            return;
        } else if (v == addedGroupView) {
            return;
        }
    }
}
