/*
 * Marks a tapped place as selected in the adapter, which is where sendSelectedLocation reads the
 * place to send from.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A tap on a listed place selects it as the place to send.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final MyLocationMapActivity activity;

    PoiItemClickListener(MyLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiInfo poi = (PoiInfo) parent.getItemAtPosition(position);
        // getItemAtPosition can return null; notifying redraws the rows so the selection mark
        // moves.
        if (poi != null) {
            activity.poiAdapter.setSelectedPoi(poi);
            activity.poiAdapter.notifyDataSetChanged();
        }
    }
}
