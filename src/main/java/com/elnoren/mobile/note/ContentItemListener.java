/*
 * Declares one callback for each thing the user can do with a dynamic-feed item, and each callback
 * receives the affected DynamicDataInfo; an implementer must supply all nine, since the interface
 * has no default methods.
 */
package com.elnoren.mobile.note;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Told what the user does with an item of the dynamic feed.
 */
public interface ContentItemListener {
    void onDynamicSelected(DynamicDataInfo dynamicDataInfo);

    void onDynamicLongPress(DynamicDataInfo dynamicDataInfo);

    void onDynamicBlocked(DynamicDataInfo data);

    void onDynamicCommented(DynamicDataInfo dynamicDataInfo);

    void onDynamicShared(DynamicDataInfo dynamicDataInfo);

    void onDynamicDeleted(DynamicDataInfo dynamicDataInfo);

    void onDynamicPraised(DynamicDataInfo dynamicDataInfo);

    void onDynamicReported(DynamicDataInfo dynamicDataInfo);

    /**
     * This is the only callback that also receives the tapped View, so one handler can tell apart
     * several clickable views of the same item.
     */
    void onDynamicViewClick(DynamicDataInfo dynamicDataInfo, View clickView);
}
