/*
 * Returns true for every drag event, so the view it is set on keeps receiving that drag's events
 * without acting on any of them.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.DragEvent;
import android.view.View;

class DragAcceptListener implements View.OnDragListener {
    final MissionListFragment2 fragment;

    DragAcceptListener(MissionListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        return true;
    }
}
