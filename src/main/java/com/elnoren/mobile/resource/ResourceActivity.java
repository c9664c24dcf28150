package com.elnoren.mobile.resource;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.main.ui.SubscriptionParentFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The user's own subscriptions (the resource shelf). The "args" bundle of the intent is read by
 * the fragment: "isShowBackBtn" shows its back button. The fragment is hosted in the container
 * that opens its folders (as main.ui.SubscriptionActivity hosts it).
 */
public class ResourceActivity extends BaseActivity3 {

    private SubscriptionParentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        fragment = (SubscriptionParentFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (fragment == null) {
            fragment = new SubscriptionParentFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment.isBackHandled()) {
            fragment.onBackPressed2();
        } else {
            super.onBackPressed();
        }
    }
}
