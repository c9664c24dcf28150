/*
 * Shows header rows above an adapter's items in a GridView by wrapping that adapter in
 * BaseGridAdapter, which reports headers × columns leading cells before the wrapped items. Headers
 * added through addHeaderView go into the items list that the wrapper reads directly, so later
 * additions appear after a data-set change notification. Each header row is one HeaderFrame
 * stretched to the grid's inner width in the first column, followed by invisible HeaderFiller
 * cells that take the header's height so the row's cells line up.
 */
package com.elnoren.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A grid with header rows above its items: each header spans a whole row. The header cells come
 * first in the grid's positions (getHeaderViewCount() rows of getNumColumns() cells); the items
 * of the adapter follow.
 */
public class BaseGridView extends android.widget.GridView {

    /** A view that marks a header row (the header itself or the empty cells beside it). */
    public interface ItemMarker {
    }

    /** A header row: its view and the data it stands for. */
    public static class BaseItem {
        /**
         * The HeaderFrame that wraps the caller's view, not the caller's view itself.
         */
        public View view;
        public Object data;
        public boolean isSelectable;
    }

    /**
     * Shared with every adapter made by createAdapter, so headers added after setAdapter show
     * without rebuilding the adapter.
     */
    protected ArrayList<BaseItem> items = new ArrayList<BaseItem>();
    /**
     * Refers to the same list object as items.
     */
    protected ArrayList<BaseItem> baseItems = items;

    private BaseGridAdapter gridAdapter;

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, false);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        BaseItem item = new BaseItem();
        HeaderFrame frame = new HeaderFrame(getContext());
        frame.addView(v);
        item.view = frame;
        item.data = data;
        item.isSelectable = isSelectable;
        items.add(item);
        // Before setAdapter there is no wrapper to notify; the header is picked up when the
        // adapter is created.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return items.size();
    }

    /** The adapter that puts the header rows before the items. */
    protected BaseGridAdapter createAdapter(ListAdapter adapter) {
        return new BaseGridAdapter(items, adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper too, so later addHeaderView calls notify nothing.
        gridAdapter = adapter == null ? null : createAdapter(adapter);
        super.setAdapter(gridAdapter);
    }

    private int columns() {
        int n = getNumColumns();
        // getNumColumns can be non-positive before layout, while auto-fit is not yet resolved; 1
        // keeps the divisions and modulos in the adapter from dividing by zero.
        return n > 0 ? n : 1;
    }

    /** A header: as wide as the grid. */
    private class HeaderFrame extends FrameLayout implements ItemMarker {
        HeaderFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the frame to the grid's width less its padding, so the header spans all
            // columns instead of one cell; before the grid is measured the width is 0 or less and
            // the given spec stays.
            int width = BaseGridView.this.getMeasuredWidth() - BaseGridView.this.getPaddingLeft()
                    - BaseGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The empty cell beside a header, as high as the header. */
    private class HeaderFiller extends View implements ItemMarker {
        View header;

        HeaderFiller(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the header's last measured height; with no header the filler is 0 high.
            int height = header != null ? header.getMeasuredHeight() : 0;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /** The headers' cells, then the items of the wrapped adapter. */
    public class BaseGridAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ArrayList<BaseItem> headers;
        private final ListAdapter adapter;

        public BaseGridAdapter(ArrayList<BaseItem> headers, ListAdapter adapter) {
            this.headers = headers;
            this.adapter = adapter;
        }

        private int headerCells() {
            // Example: 2 headers in a 3-column grid give 6 header cells, positions 0 to 5.
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            if (position < cells) {
                // Only the first cell of a header row carries data; with 3 columns, position 3
                // returns headers[1].data, and positions 4 and 5 return null.
                return position % columns() == 0 ? headers.get(position / columns()).data : null;
            }
            return adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler cells and unselectable headers are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            if (position < cells) {
                return position % columns() == 0 && headers.get(position / columns()).isSelectable;
            }
            return adapter.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            // ITEM_VIEW_TYPE_IGNORE keeps header and filler cells out of the grid's view
            // recycling, so a header view is never handed back as a convertView for an item.
            return position < cells ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position < cells) {
                // With 3 columns, position 4 is row 1, column 1, which is a filler beside header
                // 1; position 6 is wrapped item 0.
                View header = headers.get(position / columns()).view;
                if (position % columns() == 0) {
                    return header;
                }
                // A new filler is made on each call; it is invisible and takes the header's height
                // so the row stays aligned.
                HeaderFiller filler = new HeaderFiller(parent.getContext());
                filler.header = header;
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            return adapter.getView(position - cells, convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering on both means a change in the wrapped adapter also refreshes the grid.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }

    /** The Activity that a view's context is or wraps, or null. */
    protected static Activity activityOf(Context context) {
        // Unwraps ContextWrapper base contexts until an Activity is found or the chain ends at a
        // context that is neither.
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
