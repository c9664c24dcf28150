/*
 * Base screen that fixes the setup order: no title bar, the subclass layout, the preferences
 * helper, registration with ActivityStack, then initData. It also offers helpers for the shared
 * action bar views and for one progress dialog. Every finish ends without a transition animation.
 */
package com.elnoren.email.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.fragment.MessageDialogFragment;
import com.elnoren.email.utils.ActivityStack;
import com.elnoren.email.utils.PrefsHelper;

public abstract class BaseActivity2 extends AppCompatActivity {

    private MessageDialogFragment progressFragment;
    protected PrefsHelper preferenceHelper;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //根据布局文件ID初始化数据和组件
        setContentView(getLayoutId());
        //初始化当前用户相关参数
        if (preferenceHelper == null) {
            // Built only once per instance, reading the preference file named "spConfigInfo".
            preferenceHelper = new PrefsHelper(BaseActivity2.this, "spConfigInfo");
        }
        ActivityStack.getInstance().addActivity(BaseActivity2.this);
        // initView and initListener are not called here, so subclasses call them themselves.
        initData(savedInstanceState);
    }

    protected void setActionBarTitle(String text) {
        // The layout must contain R.id.tv_actionbar, or setText is called on null.
        TextView title = (TextView) findViewById(R.id.tv_actionbar);
        title.setText(text);
    }

    protected void setActionBarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }

    protected void setActionBarPicVisible(boolean show) {
        if (show) {
            findViewById(R.id.bar_iv_pic).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the bar does not shift.
            findViewById(R.id.bar_iv_pic).setVisibility(View.INVISIBLE);
        }
    }

    protected void setSendVisible(boolean show) {
        if (show) {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.INVISIBLE);
        }
    }

    protected void setSendClickListener(View.OnClickListener l) {
        findViewById(R.id.actionbar_tv_send).setOnClickListener(l);
    }

    protected void bindBackClick() {
        findViewById(R.id.iv_jiantou).setOnClickListener(new BackClickListener(BaseActivity2.this));
    }

    protected void showProgressDialog(int message) {
        // Each call replaces the stored dialog, so only the latest one can be dismissed later.
        progressFragment = MessageDialogFragment.newInstance(message);
        progressFragment.showIn(getSupportFragmentManager());
    }

    protected void dismissProgressDialog() {
        if (progressFragment != null) {
            progressFragment.dismissProgressDialog();
            // dismissAllowingStateLoss does not throw when the activity state has already been
            // saved.
            progressFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources turn off the exit animation.
        overridePendingTransition(0, 0);
    }
}
