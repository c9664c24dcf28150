/*
 * Long-click handler for one TopicGridView cell. It passes the view and position fixed at
 * construction, not the clicked view, to the grid's longClickListener. With no listener it returns
 * false, so the long click is not consumed.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;
import android.view.View.OnLongClickListener;

class TopicGridItemLongClickListener implements OnLongClickListener {
    final int position;
    final View view;
    final TopicGridView gridView;
    
    TopicGridItemLongClickListener(TopicGridView gridView, View view, int position) {
        this.gridView = gridView;
        this.view = view;
        this.position = position;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if (gridView.longClickListener != null) {
            return gridView.longClickListener.onItemLongClick(this.view, this.position);
        }
        return false;
    }

}
