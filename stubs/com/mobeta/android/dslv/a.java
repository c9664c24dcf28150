// Stand-in for the drag-sort adapter base of the app's modified DragSortListView (the served
// asia.ivity.android:drag-sort-listview 1.0 has no such class; the callers name it by its
// obfuscated name "a"). b(position) tells whether a row may be dragged; the served
// DragSortListView does not ask it, so every row can be dragged.
package com.mobeta.android.dslv;

import android.widget.BaseAdapter;

public abstract class a extends BaseAdapter {

    public abstract boolean b(int position);
}
