/*
 * Shows a GroupSelectorFragment built from the launching intent's extras inside a swipe-back
 * activity, and hands the back key to that fragment.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupSelectorActivity extends SwipeBackActivity {
    private GroupSelectorFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        contentFragment = GroupSelectorFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, contentFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so whether the screen closes is left to the
        // fragment.
        contentFragment.onBackPressed();
    }

}
