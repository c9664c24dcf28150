/*
 * Handles the finished read-count request by showing the notice's read count on the detail
 * fragment and then hiding its loading view.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.notify.bean.NoticeReadResult;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

/**
 * 公告阅读人数
 *
 */
class ReadCountTask extends AsyncTaskBase {

    final NoticeDetailFragment host;

    ReadCountTask(NoticeDetailFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void onPostExecute(Object result) {
        // When the activity is already destroyed no view is touched; otherwise only a result code
        // of 1 with a positive count updates the number, and zero leaves the shown value as it is.
        if (!CommonUtils2.isActivityDestroyed(host.getActivity())) {
            TData rst = (TData) result;
            if (rst.getResult() == 1) {
                NoticeReadResult data = (NoticeReadResult) rst.getData();
                if (data != null && data.getCount_read() > 0) {
                    host.updateReadCount(data.getCount_read());
                }
            }
            host.loadingView.setVisibility(View.GONE);
        }
    }
}
