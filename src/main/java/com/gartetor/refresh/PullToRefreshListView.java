/*
 * A pull-to-refresh layout that builds its own ListView, filling the whole layout, as the view to
 * refresh.
 */
package com.gartetor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down from its top.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
        addView(new ListView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView list = new ListView(context, attrs);
        // The list shares the inflated attrs, android:id included; clearing the id keeps it on
        // this layout only.
        list.setId(NO_ID);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
