/*
 * Passes each completed MyCourseManager load to FilterPopupManager.buildLabels, which rebuilds the
 * filter labels from the loaded resources; clear notifications are ignored.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

class ResourceLoadListener implements MyCourseManager.CourseLoadListener {

    final FilterPopupManager owner;

    ResourceLoadListener(FilterPopupManager labelManager) {
        this.owner = labelManager;
    }

    @Override
    public void onLoaded(List<Resource> resources) {
        owner.buildLabels(resources);
    }

    @Override
    public void onClear() {
    }
}
