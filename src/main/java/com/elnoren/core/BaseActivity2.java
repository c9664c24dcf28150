/*
 * Base activity that registers itself with the application's lists of created and resumed
 * activities and reports foreground and background changes to a shared state monitor. It also
 * applies a stored window brightness on every start. Every activity start and every finish is
 * paired with a transition animation chosen from the intent's "animType" extra. The animation
 * overrides run after the super call because overridePendingTransition has to follow startActivity
 * or finish. startFragment rewrites an intent aimed at a fragment class so
 * FragmentContainerActivity hosts it. The other helpers find views, inflate layouts and resolve
 * resource ids by name.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.AppConfig;
import com.elnoren.core.util.AppStateMonitor;
import com.elnoren.core.util.BrightnessUtil;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;

public class BaseActivity2 extends RoboActivity {
    @Inject
    private LayoutInflater layoutInflater;

    public <T extends View> T view(int viewId){
        return AndroidUtils.findActivityViewById(this, viewId);
    }

    public <T extends View> T view(View parent, int viewId){
        return  AndroidUtils.findViewById(parent, viewId);
    }

    /**
     * Inflates with a null root, so the layout's root layout params are not applied to any parent.
     * The cast is unchecked, so a wrong T only fails where the caller assigns the result.
     */
    public <T extends View> T create(int viewId){
        View view = layoutInflater.inflate(viewId, null, false);
        return (T) view;
    }

    /**
     * Assigned in onCreate and used in onStart and onStop, so those callbacks depend on onCreate
     * having run first.
     */
    private AppStateMonitor appRunningInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CoreApplication) getApplication()).addCreatedActivity(this);
        appRunningInBackground = AppStateMonitor.getInstance(getApplicationContext());
        // init runs on every activity creation against the instance returned by getInstance for
        // the application context.
        appRunningInBackground.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        super.onDestroy();
        ((CoreApplication) getApplication()).removeCreatedActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appRunningInBackground.notifyForeground();
        // A stored value below zero means no override, and the window keeps its current
        // brightness.
        float brightness = AppConfig.getScreenBrightness(this);
        if (brightness >= 0) {
            BrightnessUtil.setWindowBrightnessPercent(this, brightness);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        appRunningInBackground.notifyBackground();
    }


    @Override
    public void finish() {
        super.finish();
        // The exit pair comes from the intent that opened this activity. With no extra the default
        // is TYPE_HOLD_RIGHT, so the previous screen holds while this one slides out to the right.
        // Types without an exit pair, such as TYPE_SLIDE_RIGHT_LEFT, give null and leave the
        // platform animation.
        TransitionAnims.AnimPair exitAnim = TransitionAnims.getExitAnim(getIntent().getIntExtra(TransitionAnims.ANIM_TYPE_KEY, TransitionAnims.TYPE_HOLD_RIGHT));
        if (exitAnim != null) {
            overridePendingTransition(exitAnim.enterAnim, exitAnim.exitAnim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((CoreApplication) getApplication()).addResumedActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((CoreApplication) getApplication()).removeResumedActivity(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Reads the type from the intent being launched, not from this activity's own intent, with
        // the same TYPE_HOLD_RIGHT default.
        TransitionAnims.AnimPair animPair = TransitionAnims.getEnterAnim(intent.getIntExtra(TransitionAnims.ANIM_TYPE_KEY, TransitionAnims.TYPE_HOLD_RIGHT));
        if (animPair != null)
            overridePendingTransition(animPair.enterAnim, animPair.exitAnim);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        TransitionAnims.AnimPair anim = TransitionAnims.getEnterAnim(intent.getIntExtra(TransitionAnims.ANIM_TYPE_KEY, TransitionAnims.TYPE_HOLD_RIGHT));
        if (anim != null)
            overridePendingTransition(anim.enterAnim, anim.exitAnim);
    }

    /**
     * Requires an explicit component naming a fragment class. That class name moves into the
     * "fragment" extra and the component becomes FragmentContainerActivity in the same package.
     * Going through startActivity means the enter animation is applied too.
     */
    public void startFragment(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        startActivity(intent);
    }

    /**
     * The getters below resolve a resource by name at runtime, with this activity as the context.
     */
    public int getId(String id) {
        return ResourceHelper.getId(this, id);
    }

    public int getStringId(String id) {
        return ResourceHelper.getStringId(this, id);
    }

    public int getLayoutId(String id) {
        return ResourceHelper.getLayoutId(this, id);
    }

    public int getDrawableId(String id) {
        return ResourceHelper.getDrawableId(this, id);
    }

    public int getAnimId(String id) {
        return ResourceHelper.getAnimId(this, id);
    }

    public int getColorId(String id) {
        return ResourceHelper.getColorId(this, id);
    }

    public int getDimenId(String id) {
        return ResourceHelper.getDimenId(this, id);
    }
}
