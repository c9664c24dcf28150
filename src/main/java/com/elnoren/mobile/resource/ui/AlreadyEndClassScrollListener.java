/*
 * Enables the list footer with the "list end" text once the list holds more items than fit on
 * screen, and disables it otherwise; scroll-state changes are ignored.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.AbsListView;

import com.elnoren.email.R;

class AlreadyEndClassScrollListener implements AbsListView.OnScrollListener {

    final AlreadyEndClassActivity activity;

    AlreadyEndClassScrollListener(AlreadyEndClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 列表超过一屏时显示“到底了”的底部提示
        if (totalItemCount>visibleItemCount){
            // This is checked again on every scroll callback, so the footer follows the count as
            // items change. For example, 20 items with 8 visible turns it on.
            activity.listView.setFooterEnabled(true);
            activity.listView.showFooterText(true,activity.getResources().getString(R.string.list_end));
        }else{
            activity.listView.setFooterEnabled(false);
        }
    }


}
