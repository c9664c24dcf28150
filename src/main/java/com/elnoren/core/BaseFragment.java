/*
 * Fragment base that keeps the host activity in a public field and detects the soft keyboard by
 * watching the root view's bottom edge move. It routes intents aimed at fragment classes either to
 * FragmentContainerActivity or to a tab-host action. onAttach computes the keyboard threshold,
 * onActivityCreated installs the layout listener, and onViewCreated makes the root view consume
 * touches. On destroy the fragment sets its destroyed flag and passes itself to the application
 * client's watch. On detach it clears the base Fragment's child fragment manager field by
 * reflection.
 */
package com.elnoren.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.DisplayUtil;

import java.lang.reflect.Field;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment implements View.OnLayoutChangeListener, View.OnTouchListener {
    /**
     * Set in onAttach. hideKeyboard, showKeyboard and subclasses read it, so calling them before
     * attach fails on null.
     */
    public FragmentActivity activity;
    /**
     * Minimum change in the root view's bottom edge, in pixels, that counts as the keyboard
     * opening or closing.
     */
    protected int slideThreshold = 0;//补偿高度
    private boolean keyboardShown = false;
    private boolean destroyed = false;

    public BaseFragment() {

    }

    public <T extends View> T findActivityView(int viewId){
        return AndroidUtils.findActivityViewById(getActivity(), viewId);
    }

    public <T extends View> T findView(View view, int viewId){
        return AndroidUtils.findViewById(view, viewId);
    }

    /**
     * 请直接使用findActivityView代替此方法
     *
     * @param viewId viewId
     * @param <T> view
     * @return view
     */
    public <T extends View> T findView(int viewId){
        return findActivityView(viewId);
    }

    public void onBackPressed2() {
    }

    /**
     * Entry point for back presses. It delegates to onBackPressed2, which does nothing unless a
     * subclass overrides it.
     */
    public void handleBackPressed() {
        onBackPressed2();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isBackHandled() {
        return false;
    }

    public boolean isUnavailable(){
        // The checks run left to right, so the null test guards the isFinishing call.
        return getActivity() == null || getActivity().isFinishing() || isDetached() || !isAdded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        int screenHeight = DisplayUtil.getScreenHeight(activity);
        // Integer division; for example a 1920-pixel screen gives a threshold of 384.
        slideThreshold = screenHeight / 5;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is null when onCreateView returned no view, in which case keyboard detection
        // stays off.
        if(getView() != null){
            getView().addOnLayoutChangeListener(this);
        }
    }

    public void open(Intent intent) {
        open(intent, 0);
    }

    public void launchFragment(Intent intent) {
        launchFragmentFromSelf(intent, 0);
    }

    public void launchFragment(Intent intent, int requestCode) {
        launchFragmentFromSelf(intent, requestCode);
    }

    public void startFragmentActivity(Intent intent) {
        open(intent);
    }

    /**
     * Starts through the host activity, so a result goes to the activity's onActivityResult, not
     * this fragment's. A requestCode of 0 means a plain start, so 0 cannot be used as a request
     * code here.
     */
    public void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        if (requestCode != 0) {
            getActivity().startActivityForResult(intent, requestCode);
        } else {
            getActivity().startActivity(intent);
        }
    }

    /**
     * 从Fragment中启动Fragment
     *
     * @param intent      Intent
     * @param requestCode code
     */
    public void launchFragmentFromSelf(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Even a plain start from this fragment takes the result path, with request code 0.
        super.startActivityForResult(intent, 0);
    }

    public void launchTab(Intent intent, String tabTag) {
        launchTab(intent, 0, tabTag);
    }

    public void launchTab(Intent intent, int requestCode, String tabTag) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        // A null or empty tag falls back to "tabHome".
        tabTag = TextUtils.isEmpty(tabTag) ? "tabHome" : tabTag;
        // The component is cleared and the package set, so the intent resolves by its action
        // within that package. The fragment class name travels in the "fragment" extra.
        intent.setComponent(null);
        intent.setPackage(component.getPackageName());
        intent.setAction("com.elnoren.mobile.common.FragmentWithHomeBottomActivity");
        intent.putExtra("fragment", component.getClassName());
        intent.putExtra("tabTag", tabTag);
        if (requestCode != 0) {
            getActivity().startActivityForResult(intent, requestCode);
        } else {
            getActivity().startActivity(intent);
        }
    }

    public int getResId(String id) {
        return ResourceHelper.getId(getActivity(), id);
    }

    public int getStringResId(String id) {
        return ResourceHelper.getStringId(getActivity(), id);
    }

    public int getLayoutResId(String id) {
        return ResourceHelper.getLayoutId(getActivity(), id);
    }

    public int getDrawableResId(String id) {
        return ResourceHelper.getDrawableId(getActivity(), id);
    }

    public int getAnimResId(String id) {
        return ResourceHelper.getAnimId(getActivity(), id);
    }
    
    public int getColorResId(String id) {
        return ResourceHelper.getColorId(getActivity(), id);
    }

    public int getDimenResId(String id) {
        return ResourceHelper.getDimenId(getActivity(), id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with onTouch returning true, so touches that reach the root view stop there
        // instead of passing to views behind it.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void hideKeyboard() {
        // With nothing focused there is no window token to hide from, so nothing happens.
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getApplicationContext().getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showKeyboard(View viewToFocus) {
        if (viewToFocus != null) {
            ((InputMethodManager) activity.getApplicationContext().getSystemService("input_method")).showSoftInput(viewToFocus, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Hook called from onLayoutChange when the bottom edge shrinks past the threshold.
     */
    protected void onKeyboardShown() {

    }

    protected void onKeyboardHidden() {

    }

    @Override
    public void onLayoutChange(View v,
                               int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on a first layout, are ignored. With a threshold of 384, a bottom
        // moving from 1800 to 1000 (a drop of 800) counts as shown, and 1000 back to 1800 counts
        // as hidden. A change of 100 is ignored and leaves keyboardShown as it was.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > slideThreshold) {
            keyboardShown = true;
            onKeyboardShown();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > slideThreshold) {
            keyboardShown = false;
            onKeyboardHidden();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after the super call; isDestroyed reports it to callers.
        destroyed = true;
        CoreApplication.getClient().watch(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the base Fragment's private mChildFragmentManager by reflection. If the field is
        // missing or cannot be set, the exception is printed and detach still completes.
        try {

            Field childFragmentManager =
                Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        }


    }
}
