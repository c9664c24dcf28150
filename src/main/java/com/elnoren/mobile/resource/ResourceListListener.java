/*
 * Course-load listener that passes loaded resources to handleResourceList while the fragment still
 * has its views, and then calls unloadResources as long as ResourceLoadListener has not yet set
 * loadingFlag.
 */
package com.elnoren.mobile.resource;

import java.util.List;

class ResourceListListener implements MyCourseManager.CourseLoadListener {
    final MyCourseFragment fragment;

    ResourceListListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onClear() {
        if (!this.fragment.isFinishing() && this.fragment.loadingView == null) {
        }
    }

    @Override
    public void onLoaded(List<Resource> list) {
        if (!this.fragment.isFinishing() && this.fragment.loadingView != null) {

            this.fragment.handleResourceList(list);
            if (!this.fragment.loadingFlag) {
                this.fragment.unloadResources();
            }
        }
    }
}
