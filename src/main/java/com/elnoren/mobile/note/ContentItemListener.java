package com.elnoren.mobile.note;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * Told what the user does with an item of the dynamic feed.
 */
public interface ContentItemListener {
    void onDynamicSelected(DynamicDataInfo dynamicDataInfo);

    void onDynamicLongPress(DynamicDataInfo dynamicDataInfo);

    void onDynamicBlocked(DynamicDataInfo data);
}
