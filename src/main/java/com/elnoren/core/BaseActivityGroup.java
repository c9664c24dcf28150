/*
 * Activity group base that forwards back presses to the child activity currently shown and applies
 * a stored screen brightness on each start. Subclasses can stop a child's request to finish the
 * group by overriding canFinishFromChild. The other methods find views and resolve resource ids by
 * name, with the group as the context.
 */
package com.elnoren.core;

import android.app.Activity;
import android.view.View;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.AppConfig;
import com.elnoren.core.util.BrightnessUtil;

import roboguice.activity.RoboActivityGroup;

public class BaseActivityGroup extends RoboActivityGroup {

    @Override
    public void onBackPressed(){
        // When no child is current the press is dropped, so the back key never finishes the group
        // from here.
        Activity activity = getLocalActivityManager().getCurrentActivity();
        if(activity != null)
            activity.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Values below zero are skipped, which leaves the window brightness unchanged.
        float brightness = AppConfig.getScreenBrightness(this);
        if (brightness >= 0) {
            BrightnessUtil.setWindowBrightnessPercent(this, brightness);
        }
    }

    @Override
    public void finishFromChild (Activity child) {
        // When canFinishFromChild returns false the child's finish request is ignored and the
        // group stays open.
        if (canFinishFromChild()) {
            super.finishFromChild(child);
        }
    }

    /**
     * Hook for subclasses. The default true keeps the standard finish-from-child behaviour.
     */
    protected boolean canFinishFromChild() {
        return true;
    }

    public <T extends View> T viewById(int viewId) {
        return AndroidUtils.findActivityViewById(this, viewId);
    }

    /**
     * Each getter resolves the named resource through ResourceHelper, with this group as the
     * context.
     */
    public int getResId(String id) {
        return ResourceHelper.getId(this, id);
    }

    public int getStringResId(String id) {
        return ResourceHelper.getStringId(this, id);
    }

    public int getLayoutResId(String id) {
        return ResourceHelper.getLayoutId(this, id);
    }

    public int getDrawableResId(String id) {
        return ResourceHelper.getDrawableId(this, id);
    }

    public int getAnimResId(String id) {
        return ResourceHelper.getAnimId(this, id);
    }
    
    public int getColorResId(String id) {
        return ResourceHelper.getColorId(this, id);
    }

    public int getDimenResId(String id) {
        return ResourceHelper.getDimenId(this, id);
    }
}
