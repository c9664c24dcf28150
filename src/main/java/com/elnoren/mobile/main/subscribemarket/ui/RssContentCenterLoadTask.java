/*
 * Callback that loads the resource activity's list one page at a time. The wait view shows only
 * for page 1, and each progress item is added to the activity. At the end the adapter refreshes,
 * and the page info decides between an error toast, moving to the next page, and removing the
 * footer.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class RssContentCenterLoadTask extends AsyncTaskBase {
    final RssContentCenterResourceActivity activity;

    RssContentCenterLoadTask(RssContentCenterResourceActivity rssContentCenterResourceActivity) {
        this.activity = rssContentCenterResourceActivity;
    }

    @Override
    public void onPreExecute() {
        if (this.activity.pageNo == 1) {
            this.activity.waitView.setVisibility(View.VISIBLE);
        } else {
            this.activity.waitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
        this.activity.addResource(obj);
    }

    @Override
    public void onPostExecute(Object result) {
        this.activity.resourceAdapter.notifyDataSetChanged();
        RssPageInfo pageInfo = (RssPageInfo) result;
        // A null result only refreshes the adapter, leaving the wait view and paging state as they
        // are.
        if (pageInfo != null) {
            if (this.activity.waitView != null) {
                this.activity.waitView.setVisibility(View.GONE);
            }
            // A count of -1 shows the generic error when the device is connected, and the
            // data-fetch string when it is offline.
            if (pageInfo.getPageCount() == -1) {
                if (HttpUtils2.isNetworkConnected(this.activity.context)) {
                    ToastUtils.showError(this.activity.context);
                } else {
                    ToastUtils.showToast(this.activity.context, R.string.exception_data_get_error);
                }
            }
            // For example, 5 pages at page 2 sets canLoadMore and moves to page 3. At page 5, or
            // with a count of -1, the footer goes and canLoadMore is cleared.
            if (pageInfo.getPageCount() > this.activity.pageNo) {
                this.activity.canLoadMore = true;
                this.activity.pageNo = this.activity.pageNo + 1;
            } else {
                this.activity.listView.removeFooterView(this.activity.footerView);
                this.activity.canLoadMore = false;
            }
            this.activity.listPosition = pageInfo.getPageCount();
        }
    }
}
