/*
 * Click handler for one TopicGridView cell. It forwards the clicked view and the position fixed at
 * construction to the grid's itemClickListener, which is read at click time and skipped when null.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;
import android.view.View.OnClickListener;

class TopicGridItemClickListener implements OnClickListener{
    final int position;
    final TopicGridView gridView;
    
    TopicGridItemClickListener(TopicGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (gridView.itemClickListener != null) {
            gridView.itemClickListener.onItemClick(v, this.position);
        }
    }

}
