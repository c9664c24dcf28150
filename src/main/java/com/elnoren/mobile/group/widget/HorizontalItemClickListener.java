/*
 * Holds one item position and forwards a tap on it to the owning MyHorizontalScrollView's
 * itemClickListener. It reads that field at click time and does nothing while it is null.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;

class HorizontalItemClickListener implements View.OnClickListener {

    final int position;
    final MyHorizontalScrollView scrollView;

    HorizontalItemClickListener(MyHorizontalScrollView scrollView, int position) {
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (scrollView.itemClickListener != null) {
            scrollView.itemClickListener.onItemClick(v, position);
        }
    }
}
