/*
 * Reloads the fragment's resources when red counts change, unless the fragment is finishing or a
 * load is running, which ResourceLoadListener marks through hasNoCourse.
 */
package com.elnoren.mobile.resource;

class RefreshListener implements ResourceRedCountManager.ResourceCountListener {
    final MyCourseFragment fragment;

    RefreshListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onResourceCountChanged() {
        if (!this.fragment.isFinishing() && !this.fragment.hasNoCourse) {
            this.fragment.loadResources();
        }
    }
}
