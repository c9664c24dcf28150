/*
 * Hosts one SubscriptionParentFragment and lets it handle the back key first, closing the activity
 * only when that fragment declines.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SubscriptionActivity extends BaseActivity3 {

    private SubscriptionParentFragment parentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        // After recreation the fragment manager already holds the fragment, so it is looked up
        // before a new one is added.
        parentFragment = (SubscriptionParentFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (parentFragment == null) {
            parentFragment = new SubscriptionParentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, parentFragment).commit();
        }

    }



    @Override
    public void onBackPressed() {
            // If isBackHandled is false, the default behavior finishes the activity.
            if(parentFragment.isBackHandled()) {
                parentFragment.onBackPressed2();
            }else {
                super.onBackPressed();
            }
        
    }
}
