/*
 * Handles row actions from GroupResourceFragment's resource list, opening items and collecting or
 * uncollecting them.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCollectionHelper;
import com.gartetor.util.StringUtils3;

class ResourceActionCallback implements ResourceAdapter.ResourceClickListener {
    final GroupResourceFragment fragment;
    
    ResourceActionCallback(GroupResourceFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(Resource res) {
        // A cataid of "100000017" goes to GroupNavigator.openGroupResource with the fragment's
        // group and request code 64172; any other resource goes to the fragment's ResourceOpener.
        if (StringUtils3.isSame(res.getCataid(), "100000017")) {
            GroupNavigator.openGroupResource(fragment.getActivity(), fragment.folderGroup, res, 64172);
        } else {
            fragment.opener.openResource(res);
        }
    }
    
    @Override
    public void onSubscribe(Resource res) {
        // Collect and cancel each create a new helper. Progress and failure come back through
        // ResourceOperationCallback and TopicLoadCallback, which reach the fragment through this
        // object.
        new ResourceCollectionHelper().collect(fragment.getActivity(), res, new ResourceOperationCallback(this));
    }
    
    @Override
    public void onUnsubscribe(Resource res) {
        new ResourceCollectionHelper().cancelCollect(fragment.getActivity(), res, new TopicLoadCallback(this));
    }
}
