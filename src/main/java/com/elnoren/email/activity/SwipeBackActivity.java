/*
 * Activity base that wraps every content view in an EmailSwipeBackLayout for swipe-to-go-back.
 * Each setContentView call inflates a new swipe layout and attaches it to the activity. The swipe
 * helpers all go through that layout, so they only work after setContentView. onResume also resets
 * it each time, so a subclass must set its content before the first resume. The overrides of
 * onCreate, onPause and both startActivity variants only call through to the super class.
 */
package com.elnoren.email.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.view.EmailSwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {

    /**
     * Stays null until setContentView runs; onResume and the swipe helpers use it without a null
     * check, and fail if it is still unset.
     */
    private EmailSwipeBackLayout swipeBackLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Attached after the content is set, so the swipe layout wraps the view that was just
        // added.
        initSwipeLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSwipeLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the swipe layout on every return to the screen.
        swipeBackLayout.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * The only swipe helper that checks for a missing layout, and it throws with a message telling
     * the caller to set the content view first.
     */
    public void setSlidingMode(EmailSwipeBackLayout.Sliding slidingMode) {
        EmailSwipeBackLayout layout = swipeBackLayout;
        if (layout != null) {
            layout.setSlidingMode(slidingMode);
        } else {
            throw new NullPointerException("ATSwipeBackLayout is null,Please call after the setContentView");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("InflateParams")
    private void initSwipeLayout() {
        // Inflated with no parent and then attached to the activity by attachToActivity.
        swipeBackLayout = (EmailSwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.email_swipe_layout, null);
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * 设置手势开关
     */
    protected void setGestureEnabled(boolean enabled) {
        swipeBackLayout.setEnableGesture(enabled);
    }

    /**
     * 设置滑动返回监听
     */
    protected void setSwipeBackFinishListener(EmailSwipeBackLayout.SwipeBackFinishListener swipeBackFinishListener) {
        swipeBackLayout.setSwipeBackFinishListener(swipeBackFinishListener);
    }

    /**
     * 滑动结束跳转页面
     */
    protected void scrollToFinish() {
        swipeBackLayout.scrollToFinishActivity();
    }

}
