/*
 * Search history screen that supplies the search_dynamic layout id and adds a hot-dynamics entry.
 * After the base onCreateView returns its root view, tvHotDynamic is looked up in that root and
 * wired to open the ordered dynamic list, so the layout that gets inflated must contain that view
 * or the click setup fails.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.search.history.SearchHistoryFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class HotDynamicFragment extends SearchHistoryFragment {

    private TextView hotDynamicView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        hotDynamicView = (TextView) rootView.findViewById(R.id.tvHotDynamic);
        hotDynamicView.setOnClickListener(new HotDynamicClickListener(this));
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_dynamic;
    }
}
