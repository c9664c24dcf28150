package com.elnoren.mobile.attention.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.attention.model.SharedData;

/**
 * Opens a tapped shared item: books go to their detail page, web pages to the web viewer.
 */
class ShareCheckListener implements AdapterView.OnItemClickListener {
    final SharedDataFragment fragment;

    ShareCheckListener(SharedDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has a refresh header and a load-more footer, so the row is asked of the parent.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof SharedData)) {
            return;
        }
        SharedData data = (SharedData) item;
        if ("100000004".equals(data.getType())) {
            fragment.openSharedData(data);
        } else {
            fragment.openWebViewer(data, 2);
        }
    }
}
