/*
 * Passes the tapped recent-forward row to the popup's listener.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.group.ForwardHistory;

final class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final ForwardTargetPopup outer;
    final ListView listView;

    RecentItemClickListener(final ForwardTargetPopup outer, final ListView listView) {
        this.outer = outer;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition is used because the ListView corrects for the header. Tapping position
        // 1 yields histories.get(0), and tapping the header yields null, which the check below
        // ignores.
        ForwardHistory history = (ForwardHistory) listView.getItemAtPosition(position);
        if (outer.listener != null && history != null) {
            outer.listener.onHistorySelected(history);
        }
    }
}
