/*
 * An ArrayAdapter whose shown items are a filtered subset of a master list kept apart from
 * ArrayAdapter's own storage. getFilter returns a Filter that tests each master item with the
 * subclass's matchesConstraint and then replaces the shown items with the matches.
 */
package com.elnoren.email.view.recipients;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An adapter of suggestions that keeps the items matching what is typed (matchesConstraint).
 */
public abstract class FilterableArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Master copy of the constructor's items with nulls dropped; filtering only reads it.
     */
    private final List<T> all;

    public FilterableArrayAdapter(Context context, int resource, T[] objects) {
        // ArrayAdapter starts with its own empty list, so clear and addAll change only the shown
        // items.
        super(context, resource, new ArrayList<T>());
        all = new ArrayList<T>();
        for (T item : objects) {
            if (item != null) {
                all.add(item);
            }
        }
        addAll(all);
    }

    protected abstract boolean matchesConstraint(T item, String constraint);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> matches = new ArrayList<T>();
                for (T item : all) {
                    // A null or empty constraint keeps every item, so clearing the text brings
                    // back the full list.
                    if (constraint == null || constraint.length() == 0
                            || matchesConstraint(item, constraint.toString())) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results.values != null) {
                    addAll((List<T>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
