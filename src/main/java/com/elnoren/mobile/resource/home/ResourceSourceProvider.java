/*
 * Supplies course data to MyCourseManager from the fragment's state.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class ResourceSourceProvider implements MyCourseManager.CourseProvider {

    final NewHomeSearchFragment fragment;

    ResourceSourceProvider(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<Resource> getCourses() {
        List<Resource> list = new ArrayList();
        // The list always holds exactly one entry, the fragment's pendingResource, even when that
        // field is null.
        list.add(this.fragment.pendingResource);
        return list;
    }

    @Override
    public Resource getRootResource() {
        // Reading the root also updates the fragment: a non-null current resource from the
        // searcher overwrites selectedResource; otherwise the previous selection is used.
        if (this.fragment.resourceSearcher.getCurrentResource() != null) {
            this.fragment.selectedResource = this.fragment.resourceSearcher.getCurrentResource();
        }
        return MyCourseManager.findRootResource(this.fragment.selectedResource);
    }
}
