/*
 * Observer that keeps the editor activity in step with resource changes. Added, single-update and
 * single-removal events are ignored. Bulk removal and bulk move both refresh every registered
 * fragment, re-enable the confirm button and hide the loading view. In edit mode they also prune
 * the affected items from the current folder and from the activity's resources list, then clear
 * the selection and redraw. A clear event only refreshes the fragments.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

class ResourceChangeListener2 implements ResourceManager3.ResourceObserver {
    final SubjectListEditorActivity activity;

    ResourceChangeListener2(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceAdded(Resource resource) {

    }

    @Override
    public void onResourceUpdated(Resource resource, Resource temp) {

    }

    @Override
    public void onResourceRemoved(Resource resource) {

    }

    @Override
    public void onResourcesRemoved(List<Resource> list) {
        // Controls are unlocked here whatever the mode, so a screen locked by a delete becomes
        // usable again.
        FragmentRegistry.getInstance().refreshAll();
        activity.confirmButton.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);

        if (activity.isEditMode()) {
            // Items match on equal cataid and key, not object identity, so copies of a resource
            // are removed too, and every match is dropped, duplicates included; 2 removed items
            // against a folder of 10 means 20 comparisons.
            for (Resource res : list) {
                Iterator<Resource> it = activity.currentFolder.getSubResource().iterator();
                while (it.hasNext()) {
                    Resource res2 = it.next();
                    if (StringUtils3.isEqual(res.getCataid(), res2.getCataid())
                            && StringUtils3.isEqual(res.getKey(), res2.getKey())) {
                        it.remove();
                    }
                }
            }

            for (Resource res : list) {
                // The same match is run again against the activity's resources list, which is
                // pruned on its own pass.
                Iterator<Resource> it = activity.resources.iterator();
                while (it.hasNext()) {
                    Resource res2 = it.next();
                    if (StringUtils3.isEqual(res.getCataid(), res2.getCataid())
                            && StringUtils3.isEqual(res.getKey(), res2.getKey())) {
                        it.remove();
                    }
                }
            }

            // The selection is cleared before the redraw and button update, so neither sees the
            // removed items.
            activity.selectedResources.clear();
            activity.adapter.notifyDataSetChanged();

            activity.updateButtons();
        }
    }

    @Override
    public void onResourcesMoved(Resource targetFolder, List<Resource> list) {
        FragmentRegistry.getInstance().refreshAll();
        activity.confirmButton.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);

        if (activity.isEditMode()) {
            // Moved items are pruned exactly as removed ones; the target folder plays no part in
            // this.
            for (Resource res : list) {
                Iterator<Resource> it = activity.currentFolder.getSubResource().iterator();
                while (it.hasNext()) {
                    Resource res2 = it.next();
                    if (StringUtils3.isEqual(res.getCataid(), res2.getCataid())
                            && StringUtils3.isEqual(res.getKey(), res2.getKey())) {
                        it.remove();
                    }
                }
            }

            for (Resource res : list) {
                Iterator<Resource> it = activity.resources.iterator();
                while (it.hasNext()) {
                    Resource res2 = it.next();
                    if (StringUtils3.isEqual(res.getCataid(), res2.getCataid())
                            && StringUtils3.isEqual(res.getKey(), res2.getKey())) {
                        it.remove();
                    }
                }
            }

            activity.selectedResources.clear();
            activity.adapter.notifyDataSetChanged();

            activity.updateButtons();
        }
    }

    @Override
    public void onCleared() {
        // A clear only refreshes the fragments; the activity's lists and controls are left as they
        // are.
        FragmentRegistry.getInstance().refreshAll();
    }

}
