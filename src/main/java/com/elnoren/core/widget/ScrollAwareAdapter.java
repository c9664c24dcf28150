/*
 * Adapter base that wraps every list row in a container from createItemContainer, with the real
 * item content kept as the container's first child. It must be the list's OnScrollListener. During
 * a fling updatesEnabled is false, so getView only hides the contents. When the scroll state
 * changes to anything else, updateVisibleItems rebuilds the on-screen rows and calls
 * onVisibleRangeChanged with the range last reported by onScroll. Subclasses return null from
 * createItemView to hide a row, the given view to keep it, or a new view to replace it.
 */
package com.elnoren.core.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class ScrollAwareAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * False only while the list is flinging. Only onScrollStateChanged changes it.
     */
    private boolean updatesEnabled = true;

    /**
     * The first visible position last reported by onScroll. It stays 0 until the first report.
     */
    private int firstVisibleItem;

    /**
     * Set from onScroll; stays -1 until the list reports its first scroll.
     */
    private int visibleItemCount = -1;

    public ScrollAwareAdapter() {
    }

    /**
     * Called after each non-fling scroll-state change, once the visible rows have been rebuilt.
     * visibleItemCount may still be -1 here.
     */
    protected void onVisibleRangeChanged(int firstVisibleItem, int visibleItemCount) {
        // nothing by default...
    }

    void updateVisibleItems(AbsListView listView, int firstVisibleItem, int visibleItemCount) {
        // Row positions are the first visible position plus the child index. Example: first
        // visible 20 with 5 children gives positions 20 to 24.
        int pos = listView.getFirstVisiblePosition();
        int lastPos = listView.getChildCount();
        ViewGroup wrapper;
        View convertView;
        View view;
        for (int i = 0; i < lastPos; i++) {
            // Every list child is cast to ViewGroup, so every row must come from this adapter's
            // getView.
            wrapper = (ViewGroup)listView.getChildAt(i);
            convertView = wrapper.getChildAt(0);

            if (convertView != null) {
                view = createItemView(pos + i, convertView, wrapper);
                if (view == null) {
                    // A null view hides the content in place, so the container keeps it for a
                    // later rebind.
                    if (convertView.getVisibility() != View.GONE) {
                        convertView.setVisibility(View.GONE);
                    }
                } else if (convertView != view) {
                    // A new view replaces the old content in the container.
                    wrapper.removeView(convertView);
                    wrapper.addView(view, 0);
                } else if (convertView.getVisibility() != View.VISIBLE) {
                    // Reusing the same view makes it visible again after a fling hid it.
                    convertView.setVisibility(View.VISIBLE);
                }
            } else {
                view = createItemView(pos + i, null, wrapper);
                if (view != null) {
                    // An empty container gets the new view as its only child, at index 0.
                    wrapper.addView(view);
                }
            }
        }
        onVisibleRangeChanged(firstVisibleItem, visibleItemCount);
    }

    /**
     * Receives the existing content, or null when the container is empty. Returning null hides the
     * content, and returning a different view replaces it at index 0.
     */
    protected abstract View createItemView(int position, View convertView, ViewGroup parent);

    protected abstract ViewGroup createItemContainer();

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemContainer();
        }

        // cap is true during a fling. The row's existing content is then hidden instead of
        // rebound, and an empty container stays empty.
        boolean cap = !updatesEnabled;
        ViewGroup wrapper = (ViewGroup)convertView;
        View content = wrapper.getChildAt(0);
        if (!cap) {
            if (content != null) {
                View view = createItemView(position, content, wrapper);
                if (view == null) {
                    if (content.getVisibility() != View.GONE) {
                        content.setVisibility(View.GONE);
                    }
                } else if (content != view) {
                    wrapper.removeView(content);
                    // The replacement goes in at index 0, because child 0 is where the content is
                    // read from.
                    wrapper.addView(view, 0);
                } else if (content.getVisibility() != View.VISIBLE) {
                    content.setVisibility(View.VISIBLE);
                }
            } else {
                View view = createItemView(position, null, wrapper);
                if (view != null) {
                    wrapper.addView(view);
                }
            }
        } else if (content != null) {
            if (content.getVisibility() != View.GONE) {
                content.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Skipping item binding during a fling leaves rows blank or hidden until the scroll state
        // next changes.
        case SCROLL_STATE_FLING:
            updatesEnabled = false;
            break;
        default:
            // This also runs for touch scrolling, so rows are refreshed both when a fling ends and
            // when a drag starts.
            updatesEnabled = true;
            updateVisibleItems(view, firstVisibleItem, visibleItemCount);
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }
}
