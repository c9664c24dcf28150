/*
 * Turns the dialog's load-more footer on or off as the folder list scrolls, depending on whether
 * the list holds more items than fit on screen.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.AbsListView;

/**
 * 列表滑动事件监听器，控制加载更多页脚的状态。
 */
class FolderListScrollListener implements AbsListView.OnScrollListener {
    final MoveFolderDialog dialog;

    FolderListScrollListener(MoveFolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (dialog.loadMoreFooter.getStatus() == 2) {

            // Loading starts only when the footer has status 2 and there are more items than are
            // visible: 12 items with 8 visible triggers loadMore, while 8 items with 8 visible
            // disables loading.
            if (totalItemCount > visibleItemCount) {
                dialog.loadMoreFooter.setLoadEnable(true);
                dialog.loadMoreFooter.loadMore();
            } else {
                dialog.loadMoreFooter.setLoadEnable(false);
            }
        }

    }

}
