/*
 * Adapts a caller's list to an Android list view. getCount, getItem and getItemId read the list
 * field, while subclasses build rows with inflater and may read the same list as items or
 * dataList.
 */
package com.gartetor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; list, items and dataList name the same list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list;
    protected List<T> items;
    protected List<T> dataList;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // All three fields hold the caller's own list reference, so the caller's changes show
        // after notifyDataSetChanged. Reassigning one field later leaves the other two behind, and
        // getCount follows only list.
        this.list = list;
        this.items = list;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows; getItem has no such guard.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        if (list != null) {
            // Empties the shared list in place, so the caller's list is cleared too, and the
            // notify still runs when list is null.
            list.clear();
        }
        notifyDataSetChanged();
    }
}
