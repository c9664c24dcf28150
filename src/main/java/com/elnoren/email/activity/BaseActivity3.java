/*
 * Base class for the mail screens, built on SwipeBackActivity. onCreate sets the window up and
 * adds the screen to ActivityStack. It sets one shared preferences helper and then hands control
 * to the subclass through initData. Helpers for the action bar toggle the title, picture and send
 * views by their fixed ids, so a subclass's layout must contain those ids before it calls them. A
 * single loading dialog is tracked so that showing a new one first closes the old one.
 */
package com.elnoren.email.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.fragment.MessageDialogFragment;
import com.elnoren.email.utils.ActivityStack;
import com.elnoren.email.utils.PrefsHelper;

/**
 * 邮件模块中活动基类
 */
public abstract class BaseActivity3 extends SwipeBackActivity {

    /**
     * Holds the last dialog opened by showLoadingDialog; it stays null until the first call, so
     * dismissing before then does nothing.
     */
    private MessageDialogFragment loadingDialog;
    /**
     * All three names point to one PrefsHelper over the "spConfigInfo" file, so a value written
     * through any one of them is seen through the others.
     */
    protected PrefsHelper preferences, prefs, spHelper;

    /**
     * The no-title feature is requested before super.onCreate and setContentView because the
     * window feature has to be set before any content is added.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Goes through SwipeBackActivity.setContentView, which also attaches the swipe-back
        // layout, so the swipe helpers work from here on.
        setContentView(getLayoutId());
        ActivityStack.getInstance().addActivity(this);
        // Created only when no helper is set yet, so a subclass that set preferences before this
        // point keeps its own helper.
        if (preferences == null) {
            prefs = spHelper = preferences = new PrefsHelper(this, "spConfigInfo");
        }
        // Runs last, after the layout, the stack entry and the preferences are in place, so
        // subclasses can use all three in initData.
        initData(savedInstanceState);
    }

    /**
     * Subclasses may override either this or initSwipeLayout to supply the layout id. This
     * initSwipeLayout is separate from the private method of the same name in SwipeBackActivity.
     */
    protected int getLayoutId() {
        return initSwipeLayout();
    }

    /**
     * Layout resource inflated in onCreate, for the screens that name it so.
     */
    protected int initSwipeLayout() {
        return 0;
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initListener();

    protected void setActionBarTitle(String title) {
        ((TextView) findViewById(R.id.tv_actionbar)).setText(title);
    }

    /**
     * INVISIBLE hides the picture but keeps its space in the bar, unlike setBarPicGone.
     */
    protected void setBarPicVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.bar_iv_pic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bar_iv_pic).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置缩略图隐藏或可见
     *
     * @param flag 为true，缩略图可见，否则，缩略图不可见
     */
    protected void setBarPicGone(boolean flag) {
        if (flag) {
            findViewById(R.id.bar_iv_pic).setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the space, so the other bar views shift into it.
            findViewById(R.id.bar_iv_pic).setVisibility(View.GONE);
        }
    }

    protected void setSendVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.actionbar_tv_send).setVisibility(View.INVISIBLE);
        }
    }

    protected void setSendClickListener(View.OnClickListener listener) {
        findViewById(R.id.actionbar_tv_send).setOnClickListener(listener);
    }

    /**
     * Requires a view with id iv_jiantou in the current layout; a tap there behaves like the back
     * key.
     */
    protected void initBackClick() {
        findViewById(R.id.iv_jiantou).setOnClickListener(new BackClickListener2(this));
    }

    /**
     * A second call dismisses the earlier dialog before showing the new one.
     */
    protected void showLoadingDialog(int resId) {
        dismissLoadingDialog();
        loadingDialog = MessageDialogFragment.newInstance(resId);
        loadingDialog.showIn(getSupportFragmentManager());
    }

    /**
     * Public so that login callbacks in this package can close the dialog.
     * dismissAllowingStateLoss does not fail when the activity has already saved its state.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissProgressDialog();
            loadingDialog.dismissAllowingStateLoss();
        }
    }

}
