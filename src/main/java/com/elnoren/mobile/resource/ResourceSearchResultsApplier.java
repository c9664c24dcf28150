/*
 * Applies the results of a ResourceSearchTask2 to the fragment's filtered list; the task posts it
 * through the fragment's handler so that the list and views change on that handler's thread.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

/**
 * Publishes search results back to the resource adapter.
 */
class ResourceSearchResultsApplier implements Runnable
{
    final ResourceSearchTask2 task;
    final List<Resource> results;

    ResourceSearchResultsApplier(ResourceSearchTask2 task, List<Resource> results)
    {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run()
    {
        // The existing list object is kept and its contents replaced, so any holder of that
        // reference sees the new results.
        task.owner.resources.clear();
        task.owner.resources.addAll(results);
        task.owner.resourceAdapter.notifyDataSetChanged();
        // The tip view appears only when the search returned nothing, and it is hidden again on
        // any non-empty result.
        if (task.owner.resources.isEmpty())
        {
            task.owner.tipView.setVisibility(View.VISIBLE);
        }
        else
        {
            task.owner.tipView.setVisibility(View.GONE);
        }
    }
}
