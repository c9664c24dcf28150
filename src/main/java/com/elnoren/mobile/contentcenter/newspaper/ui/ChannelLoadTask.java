/*
 * Receives the loaded channel areas for the fragment, appends them to its area list and refreshes
 * the adapter; a null result leaves the list untouched.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import java.util.List;

import com.gartetor.task.AsyncTaskBase;

class ChannelLoadTask extends AsyncTaskBase {

    NPExpandableListFragmentActivity.NPExpandableListFragment fragment;
    
    ChannelLoadTask(NPExpandableListFragmentActivity.NPExpandableListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            fragment.mAreas.addAll((List) result);
            fragment.mAdapter.notifyDataSetChanged();
        }

        // The list is shown whether or not loading produced data, but only while the fragment is
        // visible.
        if (fragment.isVisible())
            fragment.setListShown(true);
    }

}
