package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * List header that shows the people picked so far, in a list of capped height above the list to
 * pick from.
 */
public class SelectedPersonHeader extends LinearLayout {

    public MaxHeightListView listView;

    public SelectedPersonHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        listView = new MaxHeightListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
