/*
 * Keeps the fragment's flat resource list and its in-memory tree in step with MyCourseManager
 * events. A changed resource is removed from both the tree and the list, and the controls locked
 * by an operation are released. A move detaches the item from its old folder, attaches it under
 * the target folder and re-enters the open folder. Load, add and clear events empty the flat list.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

class ResourceChangeHandler implements MyCourseManager.ResourceChangeListener {
    final MyCourseFragment fragment;

    ResourceChangeHandler(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onResourceChanged(Resource resource) {
        FragmentRegistry.getInstance().refreshAll();
        this.fragment.courseListView.resetState();
        // Items match by cataid and key, and only the first match is removed. The sibling list
        // comes from the parent of the first displayed item, so resources must hold at least one
        // entry here.
        Iterator it = this.fragment.resources.get(0).getParent().getSubResource().iterator();
        while (it.hasNext()) {
            Resource resource2 = (Resource) it.next();
            if (StringUtils3.isEqual(resource.getCataid(), resource2.getCataid()) && StringUtils3.isEqual(resource.getKey(), resource2.getKey())) {
                it.remove();
                break;
            }
        }
        it = this.fragment.resources.iterator();
        while (it.hasNext()) {
            Resource resource2 = (Resource) it.next();
            if (StringUtils3.isEqual(resource.getCataid(), resource2.getCataid()) && StringUtils3.isEqual(resource.getKey(), resource2.getKey())) {
                it.remove();
                break;
            }
        }
        this.fragment.resourceAdapter.notifyDataSetChanged();
        // This undoes what CourseExitListener.onOperationStart set: the button is enabled again
        // and the loading view is hidden.
        this.fragment.rightButton.setEnabled(true);
        this.fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDataCleared() {
        this.fragment.resources.clear();
    }

    @Override
    public void onResourcesLoaded(List<Resource> list) {
        this.fragment.resources.clear();
    }

    @Override
    public void onResourcesAdded(Resource resource, List<Resource> list) {
        this.fragment.resources.clear();
    }

    @Override
    public void onResourcesRemoved(Resource resource, List<Resource> list) {
    }

    @Override
    public void onResourceMoved(Resource resource, Resource resource2) {
        // Here resource is the destination folder and resource2 the moved item. Both are looked up
        // again in the tree under the current root, so the live nodes are edited rather than the
        // objects passed in.
        FragmentRegistry.getInstance().refreshAll();
        Resource rootResource = MyCourseManager.findRootResource(this.fragment.currentResource);
        Resource findResource = MyCourseManager.findResource(rootResource, resource2.getCataid(), resource2.getKey());
        if (findResource != null) {
            Resource resource3 = null;
            Iterator it = findResource.getParent().getSubResource().iterator();
            while (it.hasNext()) {
                Resource resource4 = (Resource) it.next();
                if (StringUtils3.isEqual(resource2.getCataid(), resource4.getCataid()) && StringUtils3.isEqual(resource2.getKey(), resource4.getKey())) {
                    it.remove();
                    resource3 = resource4;
                    break;
                }
            }
            if (resource3 != null) {
                // The moved node takes the destination's folder cfid before it is attached there.
                resource3.setCfid(ResourceUtils.getFolderInfo(resource).getCfid());
                findResource = MyCourseManager.findResource(rootResource, resource.getCataid(), resource.getKey());
                if (findResource != null) {
                    resource3.setParent(findResource);
                    List subResource = findResource.getSubResource();
                    if (subResource.isEmpty()) {
                        findResource.getSubResource().add(0, resource3);
                    } else {
                        // insert after the leading entries whose cataid is "100000017"
                        for (int i = 0; i <= subResource.size(); i++) {
                            // With children whose cataids are 100000017, 100000017, X, indexes 0
                            // and 1 match, and the node is inserted at index 2.
                            if (i == subResource.size() || !StringUtils3.isEqual(((Resource) subResource.get(i)).getCataid(), "100000017")) {
                                findResource.getSubResource().add(i, resource3);
                                // If every child has that cataid, the node is appended at the end.
                                break;
                            }
                        }
                    }
                }
                // The open folder is looked up again in the edited tree, and if it cannot be found
                // the root is shown instead.
                findResource = MyCourseManager.findResource(rootResource, this.fragment.currentResource.getCataid(), this.fragment.currentResource.getKey());
                if (findResource == null) {
                    findResource = rootResource;
                }
                this.fragment.enterResource(findResource);
            }
        }
    }
}
