/*
 * Keeps the fragment's lists in step with MyCourseManager events. Load, add and clear events just
 * empty searchResources, and removal is ignored. A changed resource is treated as removed: it is
 * unlinked from its parent's children and from filteredResources, then the list redraws. A moved
 * item is found in the tree under the root of selectedResource, detached from its old parent,
 * given the destination's cfid, reparented and inserted into the destination's children. Both
 * change and move first refresh every registered fragment and close the opened list rows.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.util.StringUtils3;

import java.util.List;

class ResourceChangeListener implements MyCourseManager.ResourceChangeListener {

    final NewHomeSearchFragment fragment;

    ResourceChangeListener(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }

    @Override
    public void onResourcesLoaded(List list) {
        fragment.searchResources.clear();
    }

    @Override
    public void onResourcesAdded(Resource resource, List list) {
        fragment.searchResources.clear();
    }

    @Override
    public void onResourcesRemoved(Resource resource, List list) {

    }

    @Override
    public void onResourceChanged(Resource resource) {
        FragmentRegistry.getInstance().refreshAll();
        fragment.listView.closeOpenedItems();
        // Assumes filteredResources is not empty and that the matching (else first) element has a
        // parent. An empty list throws here.
        Resource resource1 = fragment.filteredResources.get(0);
        // A match needs both cataid and key to be equal; the first match wins and the search
        // stops.
        for (Object object : fragment.filteredResources) {
            Resource resource2 = (Resource) object;
            if (StringUtils3.isEqual(resource.getCataid(), resource2.getCataid()) && StringUtils3.isEqual(resource.getKey(), resource2.getKey())) {
                resource1 = resource2;
                break;
            }
        }
        // The resource is taken out of its parent's child list through the iterator, so the tree
        // no longer holds it; only the first match is removed.
        java.util.Iterator iterator = resource1.getParent().getSubResource().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Resource resource3 = (Resource) iterator.next();
            if (StringUtils3.isEqual(resource.getCataid(), resource3.getCataid()) && StringUtils3.isEqual(resource.getKey(), resource3.getKey())) {
                iterator.remove();
                break;
            }
        } while (true);
        // The same match rule then drops it from filteredResources, which the adapter redraws
        // below.
        java.util.Iterator iterator1 = fragment.filteredResources.iterator();
        do {
            if (!iterator1.hasNext()) {
                break;
            }
            Resource resource4 = (Resource) iterator1.next();
            if (StringUtils3.isEqual(resource.getCataid(), resource4.getCataid()) && StringUtils3.isEqual(resource.getKey(), resource4.getKey())) {
                iterator1.remove();
                break;
            }
        } while (true);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyState();
        fragment.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onResourceMoved(Resource resource, Resource resource1) {

        fragment.listView.closeOpenedItems();
        fragment.loadingIndicator.setVisibility(View.GONE);
        FragmentRegistry.getInstance().refreshAll();
        Resource root = MyCourseManager.findRootResource(fragment.selectedResource);

        // resource1 is the moved item and resource is the destination; both are looked up afresh
        // in the tree, and a missing moved item leaves everything unchanged.
        Resource resource2 = MyCourseManager.findResource(root, resource1.getCataid(), resource1.getKey());
        if (resource2 != null) {
            Resource resource3 = null;
            // Detaching from the old parent comes first; if no child matches, resource3 stays null
            // and nothing else happens.
            java.util.Iterator iterator = resource2.getParent().getSubResource().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Resource resource4 = (Resource) iterator.next();
                if (StringUtils3.isEqual(resource1.getCataid(), resource4.getCataid()) && StringUtils3.isEqual(resource1.getKey(), resource4.getKey())) {
                    resource3 = resource4;
                    iterator.remove();
                    break;
                }
            } while (true);
            if (resource3 != null) {
                // The moved item takes the cfid from the destination's folder info.
                resource3.setCfid(ResourceUtils.getFolderInfo(resource).getCfid());
                Resource resource5 = MyCourseManager.findResource(root, resource.getCataid(), resource.getKey());
                if (resource5 != null) {
                    resource3.setParent(resource5);
                    // The entry in filteredResources with the same cataid and key is reparented as
                    // well.
                    java.util.Iterator iterator1 = fragment.filteredResources.iterator();
                    do {
                        if (!iterator1.hasNext()) {
                            break;
                        }
                        Resource resource6 = (Resource) iterator1.next();
                        if (StringUtils3.isEqual(resource3.getCataid(), resource6.getCataid()) && StringUtils3.isEqual(resource3.getKey(), resource6.getKey())) {
                            resource6.setParent(resource5);
                            break;
                        }
                    } while (true);
                    fragment.adapter.notifyDataSetChanged();

                    // Inserts the moved item before the first non-folder child, so folders stay on
                    // top. If every child is a folder, the item is appended at the end.
                    List list = resource5.getSubResource();
                    if (list.isEmpty()) {
                        resource5.getSubResource().add(0, resource3);
                    } else {
                        // The loop runs to size inclusive so the append case is reached. Example:
                        // children with cataids [100000017, 100000017, other] stop at i = 2 and
                        // insert there; [100000017, 100000017] reach i == 2 and append.
                        for (int i = 0; i <= list.size(); i++) {
                            if (i == list.size() || !StringUtils3.isEqual(((Resource) list.get(i)).getCataid(), "100000017")) {
                                resource5.getSubResource().add(i, resource3);
                                break;
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onDataCleared() {
        // Clearing data empties searchResources, as load and add do.
        fragment.searchResources.clear();
    }
}
