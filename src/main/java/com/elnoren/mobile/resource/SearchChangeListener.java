/*
 * Observer that keeps SearchResourceFragment's lists in step with ResourceManager3. Only
 * onResourceAdded acts; the other events are ignored. It removes the first entry whose cataid and
 * key both match from the full list and from the displayed results, then refreshes the adapter.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.StringUtils3;

import java.util.Iterator;
import java.util.List;

class SearchChangeListener implements ResourceManager3.ResourceObserver {
    final SearchResourceFragment fragment;

    SearchChangeListener(SearchResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceAdded(Resource resource) {
        // Any open row is closed first, because the row it belongs to may be about to disappear.
        fragment.listView.closeOpenedItems();
        Iterator<Resource> i = fragment.allResources.iterator();
        while (i.hasNext()) {
            Resource item = i.next();
            if (StringUtils3.isEqual(resource.getCataid(), item.getCataid())
                    && StringUtils3.isEqual(resource.getKey(), item.getKey())) {
                // The break stops after the first match, so other entries with the same cataid and
                // key stay in the list.
                i.remove();
                break;
            }
        }
        // searchResults is a separate list from allResources, so it has to be pruned as well, or
        // the item would still be displayed.
        Iterator<Resource> display = fragment.searchResults.iterator();
        while (display.hasNext()) {
            Resource v = display.next();
            if (StringUtils3.isEqual(resource.getCataid(), v.getCataid())
                    && StringUtils3.isEqual(resource.getKey(), v.getKey())) {
                display.remove();
                break;
            }
        }
        fragment.subjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResourceUpdated(Resource folder, Resource resource) {
    }

    @Override
    public void onResourcesRemoved(List<Resource> removedList) {
    }

    @Override
    public void onResourcesMoved(Resource folder, List<Resource> moveList) {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onResourceRemoved(Resource resource) {
    }
}
