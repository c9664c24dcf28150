/*
 * Base for ListView adapters: keeps items in its own list, reports the count, the item at a
 * position and the position as its id, and leaves row views to subclasses.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.email.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected Context context;
	protected int columns;

	protected BaseListAdapter(Context context) {
		items = new ArrayList<>();
		this.context = context;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return items.size() == 0 ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the given items into the existing list, so later changes to the argument are not
	 * seen; null or empty just clears it, then rows refresh.
	 */
	public void replaceItems(List<T> items) {
		this.items.clear();
		if (!ListUtils.isEmpty(items)) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same replacement without notifyDataSetChanged; the caller must refresh before the list is
	 * drawn again.
	 */
	public void replaceItemsQuietly(List<T> items) {
		this.items.clear();
		if (!ListUtils.isEmpty(items)) {
			this.items.addAll(items);
		}
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * Does nothing on an empty list. Otherwise an equal item is removed and the new one appended,
	 * so it moves to the end instead of appearing twice.
	 */
	public void addItem(T item) {
		if (items != null && items.size() > 0) {
			if (items.contains(item)) {
				items.remove(item);
			}
			items.add(item);
			notifyDataSetChanged();
		}
	}
}
