/*
 * Applies ResourceManager3 events to a ResSubjectFragment's folder tree and displayed list. Most
 * events first refresh every registered fragment, then find the affected item by cataid and key
 * under the root of the current folder. An added resource is removed from its parent's children
 * and from the displayed list. An updated one is detached, given the target folder's cfid,
 * reinserted into that folder, and the current folder is reopened. Bulk removal, move and clear
 * only empty the displayed list, and a single removal reloads the subject folders.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

class SubjectChangeHandler implements ResourceManager3.ResourceObserver {
    final ResSubjectFragment host;

    SubjectChangeHandler(ResSubjectFragment host) {
        this.host = host;
    }

    @Override
    public void onResourceAdded(Resource resource) {
        FragmentRegistry.getInstance().refreshAll();
        host.listView.closeOpenedItems();

        // Searching from the root finds the item anywhere in the tree, not only in the open
        // folder.
        Resource root = ResourceManager3.findRootResource(host.currentFolder);
        Resource added = ResourceManager3.findResource(root, resource.getCataid(), resource.getKey());
        // When the item is not in the tree, nothing is removed, and the add button and loading
        // view are left unchanged.
        if (added == null) {
            return;
        }
        // Removing through the iterator edits the list that getSubResource returned for the item's
        // parent.
        List<Resource> siblings = added.getParent().getSubResource();
        Iterator<Resource> iter = siblings.iterator();
        while (iter.hasNext()) {
            Resource item = iter.next();
            if (StringUtils3.isEqual(resource.getCataid(), item.getCataid()) && StringUtils3.isEqual(resource.getKey(), item.getKey())) {
                iter.remove();
                break;
            }
        }
        // The displayed list is separate from the tree and is pruned on its own before the adapter
        // refresh.
        Iterator<Resource> display = host.resources.iterator();
        while (display.hasNext()) {
            Resource v = display.next();
            if (StringUtils3.isEqual(resource.getCataid(), v.getCataid()) && StringUtils3.isEqual(resource.getKey(), v.getKey())) {
                display.remove();
                break;
            }
        }
        host.adapter.notifyDataSetChanged();
        // Once the add has been applied, adding is enabled again and the loading view is hidden.
        host.addButton.setEnabled(true);
        host.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResourceUpdated(Resource folder, Resource resource) {
        FragmentRegistry.getInstance().refreshAll();
        Resource root = ResourceManager3.findRootResource(host.currentFolder);
        Resource found = ResourceManager3.findResource(root, resource.getCataid(), resource.getKey());
        if (found == null) {
            return;
        }
        Resource match = null;
        List<Resource> siblings = found.getParent().getSubResource();
        Iterator<Resource> iter = siblings.iterator();
        while (iter.hasNext()) {
            Resource item = iter.next();
            if (StringUtils3.isEqual(resource.getCataid(), item.getCataid())
                    && StringUtils3.isEqual(resource.getKey(), item.getKey())) {
                // The matched item is kept so that it can be moved, not just dropped.
                match = item;
                iter.remove();
                break;
            }
        }
        if (match != null) {
            // The moved item takes the cfid from the target folder's info before it is placed.
            match.setCfid(ResourceUtils.getFolderInfo(folder).getCfid());

            // The target folder is looked up in the tree, so the item joins the tree's own folder
            // object. If the folder is not found, the item stays detached.
            Resource targetFolder = ResourceManager3.findResource(root, folder.getCataid(), folder.getKey());
            if (targetFolder != null) {
                match.setParent(targetFolder);
                List<Resource> folderChildren = targetFolder.getSubResource();
                // With children present, the item goes before the first child whose cataid is not
                // 100000017; if every child has that cataid, the item goes at the end.
                if (!folderChildren.isEmpty()) {
                    // 添加在cataid为100000017的项之后
                    for (int i = 0; i <= folderChildren.size(); ++i) {
                        // For example, children with cataids [100000017, 100000017, X] stop at i =
                        // 2, so the item goes in before X. With only [100000017], i reaches size 1
                        // and the item is appended.
                        if (i == folderChildren.size() || !StringUtils3.isEqual(folderChildren.get(i).getCataid(), "100000017")) {
                            targetFolder.getSubResource().add(i, match);
                            break;
                        }
                    }
                } else {
                    // 空文件夹，直接添加
                    targetFolder.getSubResource().add(0, match);
                }
            }

            // The current folder is looked up again, falls back to the root if it has gone, and is
            // reopened to redraw.
            Resource currentFolder = ResourceManager3.findResource(root, host.currentFolder.getCataid(), host.currentFolder.getKey());
            if (currentFolder == null) {
                currentFolder = root;
            }
            host.openFolder(currentFolder);
        }
    }

    @Override
    public void onResourcesRemoved(List<Resource> removedList) {
        // These bulk events only empty the displayed list and leave the tree untouched.
        host.resources.clear();
        host.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResourcesMoved(Resource folder, List<Resource> moveList) {
        host.resources.clear();
        host.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCleared() {
        host.resources.clear();
        host.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResourceRemoved(Resource resource) {
        FragmentRegistry.getInstance().refreshAll();
        host.listView.closeOpenedItems();
        // A single removal reloads the subject folders instead of editing the tree in place.
        ResourceManager3.getInstance().loadSubjectFolders(host.activity);
        host.addButton.setEnabled(true);
        host.loadingView.setVisibility(View.GONE);
    }
}
