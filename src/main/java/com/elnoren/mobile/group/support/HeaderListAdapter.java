/*
 * Adapter wrapper that shows a list of header views before the rows of another BaseAdapter.
 * Positions below the header count map to headers, stored under keys 0 to n-1 in a
 * SparseArrayCompat. Later positions are shifted down by that count and forwarded to the wrapped
 * adapter.
 */
package com.elnoren.mobile.group.support;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Helper class to add header view to ListView.
 */

public class HeaderListAdapter extends BaseAdapter {
    /**
     * The wrapped adapter.
     */
    private BaseAdapter wrappedAdapter;

    /**
     * The header views.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();

    public HeaderListAdapter(BaseAdapter adapter) {
        this.wrappedAdapter = adapter;
    }

    @Override
    public int getCount() {
        // Without a wrapped adapter only headers are counted; getWrappedCount would return -1
        // there, so it is not added.
        return wrappedAdapter != null ? getHeaderCount() + getWrappedCount() : getHeaderCount();
    }

    @Override
    public Object getItem(int position) {
        // A header position returns the header View itself; for example, with 2 headers, position
        // 5 asks the wrapped adapter for item 3.
        return isHeaderPosition(position) ? headerViews.get(position) : wrappedAdapter.getItem(position - headerViews.size());
    }

    @Override
    public long getItemId(int position) {
        return isHeaderPosition(position) ? -1 : wrappedAdapter.getItemId(position - getHeaderCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return isHeaderPosition(position) ? headerViews.get(position) : wrappedAdapter.getView(position - headerViews.size(), convertView, parent);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getWrappedCount() {
        // -1 signals that there is no wrapped adapter.
        return wrappedAdapter == null ? -1 : wrappedAdapter.getCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public void addHeader(View header) {
        // Each key is the current size, so headers get keys 0, 1, 2 in the order they were added,
        // matching their list positions.
        headerViews.put(headerViews.size(), header);
    }

    public void removeHeader(View header) {
        for (int i = 0; i < headerViews.size(); i++) {
            // Only the first header equal to the argument is removed; a view that is not a header
            // leaves the list unchanged.
            if (headerViews.get(i).equals(header)) {
                // Later headers are moved down one key, so the keys stay without gaps.
                for (int j = i; j < headerViews.size() - 1; j++) {
                    headerViews.put(j, headerViews.get(j + 1));
                }
                headerViews.remove(headerViews.size() - 1);
                break;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Header rows are not counted as a type; the count comes only from the wrapped adapter, or
        // is 1 without one.
        return wrappedAdapter != null ? wrappedAdapter.getViewTypeCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle header views
        // into other rows.
        return isHeaderPosition(position) ? -1 : wrappedAdapter.getItemViewType(position - getHeaderCount());
    }
}
