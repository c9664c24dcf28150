/*
 * Supplies MyCourseManager with what this fragment is working on: a one-item course list holding
 * the pending resource, and the root of the resource tree.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the pending resource and the root resource.
 */
class ResourceSelectionProvider implements MyCourseManager.CourseProvider
{
    final SubscriptionDataFragment owner;

    ResourceSelectionProvider(SubscriptionDataFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public List<Resource> getCourses()
    {
        List<Resource> courseList = new ArrayList<Resource>();
        // The list always has exactly one entry, which is null when pendingResource has not been
        // set.
        courseList.add(owner.pendingResource);
        return courseList;
    }

    @Override
    public Resource getRootResource()
    {
        // Resolves the top of the tree that contains the fragment's rootResource, the same root
        // that ResourceChangeHandler2 searches.
        return MyCourseManager.findRootResource(owner.rootResource);
    }
}
