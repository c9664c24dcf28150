/*
 * A pull-to-refresh layout whose content is a PullToRefreshHelper that fills the whole layout,
 * handed out as an ExpandableListView by getRefreshableView.
 */
package com.gartetor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.gartetor.widget.PullToRefreshHelper;

/**
 * An expandable list (with sliding rows, a PullToRefreshHelper) that refreshes when pulled down
 * from its top.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
        addView(new PullToRefreshHelper(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PullToRefreshHelper list = new PullToRefreshHelper(context, attrs);
        // The inflated attrs can carry this layout's android:id, which the inner view would take
        // too; NO_ID leaves that id on the layout alone.
        list.setId(NO_ID);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the listener on the inner view, not on this layout.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
