/*
 * Supplies MyCourseManager with data from the fragment: a one-element list holding
 * pendingResource, which may be null, and the root found by walking up from the current resource.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.List;

class ResourceTreeProvider implements MyCourseManager.CourseProvider {
    final MyCourseFragment fragment;

    ResourceTreeProvider(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public List<Resource> getCourses() {
        List<Resource> arrayList = new ArrayList();
        arrayList.add(this.fragment.pendingResource);
        return arrayList;
    }

    @Override
    public Resource getRootResource() {
        return MyCourseManager.findRootResource(this.fragment.currentResource);
    }
}
