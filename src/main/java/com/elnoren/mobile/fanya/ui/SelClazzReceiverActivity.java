package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 添加通知对象
 */
public class SelClazzReceiverActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notify_member);
        Bundle bundle = getIntent().getExtras();
        FragmentManager fm = getSupportFragmentManager();
        ClazzSelectFragment fragment = new ClazzSelectFragment();
        fragment.setArguments(bundle);
        // Added only on first creation; a recreated activity keeps the restored fragment.
        // commitAllowingStateLoss lets the add go through even if state was already saved, at the
        // risk of losing it on restore.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.ll_parent,fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
