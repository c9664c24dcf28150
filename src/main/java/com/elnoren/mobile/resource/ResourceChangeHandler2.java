/*
 * Listens to MyCourseManager and applies resource changes to a SubscriptionDataFragment. A changed
 * resource is removed from both allResources and the filtered resources list. A moved resource is
 * detached from its old parent in the course tree, given the new parent's cfid and parent link,
 * and reinserted among the new parent's children. Resources are always identified by the pair
 * cataid plus key, compared with StringUtils3.isEqual. The load, add, remove and clear
 * notifications are accepted but leave the fragment untouched.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the resource lists in sync with removed and moved resources.
 */
class ResourceChangeHandler2 implements MyCourseManager.ResourceChangeListener
{
    final SubscriptionDataFragment owner;

    ResourceChangeHandler2(SubscriptionDataFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResourcesLoaded(List<Resource> loadedResources)
    {
    }

    @Override
    public void onResourceChanged(Resource resource)
    {
        // Selection is cleared before the lists change so that no highlighted row points at an
        // index that has shifted.
        owner.listView.clearSelection();
        // Only the first entry with a matching cataid and key is removed; a duplicate with the
        // same pair would stay in the list.
        for (Iterator<Resource> it = owner.allResources.iterator(); it.hasNext(); )
        {
            Resource r = it.next();
            if (StringUtils3.isEqual(resource.getCataid(), r.getCataid())
                    && StringUtils3.isEqual(resource.getKey(), r.getKey()))
            {
                it.remove();
                break;
            }
        }
        // The filtered list is a separate list from allResources, so both need the removal to keep
        // search results and the full set in step.
        for (Iterator<Resource> it = owner.resources.iterator(); it.hasNext(); )
        {
            Resource r = it.next();
            if (StringUtils3.isEqual(resource.getCataid(), r.getCataid())
                    && StringUtils3.isEqual(resource.getKey(), r.getKey()))
            {
                it.remove();
                break;
            }
        }
        // A single refresh covers both removals.
        owner.resourceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResourcesAdded(Resource parentResource, List<Resource> addedResources)
    {
    }

    @Override
    public void onResourcesRemoved(Resource parentResource, List<Resource> removedResources)
    {
    }

    @Override
    public void onDataCleared()
    {
    }

    @Override
    public void onResourceMoved(Resource newParentResource, Resource resource)
    {
        // Every registered fragment is refreshed before this fragment's own tree is patched.
        owner.listView.clearSelection();
        FragmentRegistry.getInstance().refreshAll();
        // Lookups start from the root of the tree that holds this fragment's rootResource, so
        // resources anywhere in that tree can be found.
        Resource rootResource = MyCourseManager.findRootResource(owner.rootResource);
        // If the resource is not in the tree, the move is ignored locally and only the refresh
        // above takes effect.
        Resource searchResource = MyCourseManager.findResource(rootResource, resource.getCataid(),
                resource.getKey());
        if (searchResource != null)
        {
            Resource moveResource = null;
            // The entry is taken out of its current parent's child list; moveResource is the
            // object found there, which may differ from the one passed in.
            for (Iterator<Resource> it = searchResource.getParent().getSubResource()
                    .iterator(); it.hasNext(); )
            {
                Resource r = it.next();
                if (StringUtils3.isEqual(resource.getCataid(), r.getCataid())
                        && StringUtils3.isEqual(resource.getKey(), r.getKey()))
                {
                    it.remove();
                    moveResource = r;
                    break;
                }
            }
            if (moveResource != null)
            {
                // The folder id comes from the new parent's folder info, so it is set even when
                // the new parent is not found in the tree below.
                moveResource.setCfid(ResourceUtils.getFolderInfo(newParentResource).getCfid());
                Resource newParentResourceSearchResource = MyCourseManager
                        .findResource(rootResource, newParentResource.getCataid(), newParentResource.getKey());
                // Without the new parent in the tree, the resource stays detached from every child
                // list.
                if (newParentResourceSearchResource != null)
                {
                    moveResource.setParent(newParentResourceSearchResource);
                    // The filtered list can hold a separate object for the same resource, so its
                    // parent link is updated as well.
                    for (Iterator<Resource> it = owner.resources.iterator(); it.hasNext(); )
                    {
                        Resource r = it.next();
                        if (StringUtils3.isEqual(moveResource.getCataid(), r.getCataid())
                                && StringUtils3.isEqual(moveResource.getKey(), r.getKey()))
                        {
                            r.setParent(newParentResourceSearchResource);
                            break;
                        }
                    }
                    // The adapter is refreshed before the tree insert; the insert below changes
                    // the tree, not the filtered list.
                    owner.resourceAdapter.notifyDataSetChanged();

                    List<Resource> subResources = newParentResourceSearchResource.getSubResource();
                    if (subResources.isEmpty())
                    {
                        // An empty child list just receives the resource as its only entry.
                        newParentResourceSearchResource.getSubResource().add(0, moveResource);
                        return;
                    }
                    // Insert before the first entry of another catalog type
                    for (int i = 0; i < subResources.size(); i++)
                    {
                        // Example: with child cataids [A, A, B] where A is "100000017", the
                        // resource is inserted at index 2; if every child has cataid A, the loop
                        // ends and the resource is appended at the end.
                        Resource subResource = subResources.get(i);
                        if (!StringUtils3.isEqual(subResource.getCataid(), "100000017"))
                        {
                            newParentResourceSearchResource.getSubResource().add(i, moveResource);
                            return;
                        }
                    }
                    newParentResourceSearchResource.getSubResource().add(moveResource);
                }
            }
        }
    }
}
