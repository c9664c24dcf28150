/*
 * Feeds PlayRecordLoadTask results into the fragment's adapter. Records are cleared before
 * loading, each record is added as progress arrives, and the list is redrawn at the end.
 */
package com.elnoren.mobile.opencourse.ui;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class PlayRecordTask extends AsyncTaskBase {
    final PlayRecordFragment fragment;

    PlayRecordTask(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onPreExecute() {
        this.fragment.adapter.getRecords().clear();
    }

    public void onUpdateProgress(Object params) {
        this.fragment.adapter.addRecord((VideoPlayRecordInfo) params);
        if (this.fragment.adapter.getCount() == 0) {
            ToastUtils.showToast(this.fragment.getActivity(), R.string.no_play_record);
        }

    }

    /**
     * A single notify after all records are added means the list redraws once rather than once per
     * record.
     */
    public void onPostExecute(Object result) {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
