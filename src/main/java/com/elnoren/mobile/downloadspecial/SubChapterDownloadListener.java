/*
 * Applies one DownloadTask's lifecycle callbacks to a row of DownloadTaskAdapter. Each callback
 * first compares the row's R.id.tag_task tag with the reported key, so a row recycled for another
 * task ignores the event. It then updates the task's state and the holder's progress bar, option
 * button and speed text. Initialize, pause, failure and finish are also forwarded to
 * adapter.listener.onTaskChanged; progress ticks and onPausing are not.
 */
package com.elnoren.mobile.downloadspecial;

import android.graphics.Color;
import android.view.View;

import com.elnoren.mobile.downloadcenter.util.ToastHelper;
import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

class SubChapterDownloadListener implements DownloadListener {

    final View itemView;
    final DownloadTask task;
    final DownloadTaskAdapter.TaskViewHolder holder;
    final DownloadTaskAdapter adapter;

    SubChapterDownloadListener(DownloadTaskAdapter adapter, View view,
                               DownloadTask task, DownloadTaskAdapter.TaskViewHolder holder) {
        this.adapter = adapter;
        this.itemView = view;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onFinished(String url, final String path) {
        // In this callback the tag is compared with the reported path, not the url. The tag must
        // hold a String because of the cast.
        if (!((String) itemView.getTag(R.id.tag_task)).equals(path)) {
            return;
        }

        task.setDownloadState(DownloadState.FINISHED);
        task.setPercent(100);
        final String tempPath = DownloadTaskAdapter.tempDirPath + task.getFileName();
        holder.optionView.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
        holder.optionView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_pause));
        holder.optionView.setTextColor(Color.parseColor("#FF999999"));
        holder.finishSizeView.setText(StorageUtils.formatSize(task.getTotalSize()));
        holder.finishSizeView.setVisibility(View.VISIBLE);
        holder.speedView.setVisibility(View.GONE);
        // Other screens are told to refresh, then the whole list is rebound so every row reflects
        // the finished task.
        MyAndFriendsSubDataFragment.broadcastRefresh(adapter.activity);
        DownloadCenterFragment.sendRefreshBroadcast(adapter.activity);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onTaskChanged(task);
        }
    }

    @Override
    public void onInitialize(String url) {
        if (!((String) itemView.getTag(R.id.tag_task)).equals(url)) {
            return;
        }
        task.setDownloadState(DownloadState.INITIALIZE);
        // The long sizes are narrowed to int for the bar. The primary progress is reset to 0, and
        // the bytes already fetched show as secondary progress.
        holder.progressBar.setMax((int) task.getTotalSize());
        holder.progressBar.setProgress(0);
        holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
        holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
        holder.optionView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_waitsomeone));
        holder.optionView.setTextColor(Color.parseColor("#FF999999"));
        holder.speedView.setText("0kb/s");
        if (adapter.listener != null) {
            adapter.listener.onTaskChanged(task);
        }
    }

    @Override
    public void onProgress(long finishedSize, long progress, int speed, String url) {
        if (!((String) itemView.getTag(R.id.tag_task)).equals(url)) {
            return;
        }
        //当前下载过程中，已经不在wifi网络下了，那么暂停下载
        if (!HttpUtils2.isWifiConnected(adapter.activity) && !task.isAllowDownOnNoWifi()) {
            adapter.downloadManager.pause(task);
            ToastHelper.show(adapter.activity, adapter.activity.getString(R.string.downloadres_chapterDownload_downloadOnNowifi));
        }

        task.setDownloadState(DownloadState.DOWNLOADING);
        task.setFinishedSize(finishedSize);
        // The second argument carries the total size. It is stored as the task's total and used as
        // the bar's maximum, so a tick with finishedSize 300 and progress 1000 fills the bar to
        // 30%.
        task.setTotalSize(progress);
        task.setSpeed(speed);
        String display = adapter.formatProgress(finishedSize, progress);

        holder.sizeView.setText(display);
        // Speed is shown as the raw integer plus "kb/s", for example 128 becomes "128kb/s".
        holder.speedView.setText(speed + "kb/s");
        holder.progressBar.setMax((int) progress);
        holder.progressBar.setProgress((int) finishedSize);
        holder.optionView.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
        holder.optionView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_pause));
        holder.optionView.setTextColor(Color.parseColor("#FF0099FF"));
    }

    @Override
    public void onPaused(String url) {
        if (!((String) itemView.getTag(R.id.tag_task)).equals(url)) {
            return;
        }

        task.setDownloadState(DownloadState.PAUSE);
        // The paused look matches initialize and failure: progress 0, downloaded bytes as
        // secondary progress, and a white-bordered option button reading "continue".
        holder.progressBar.setMax((int) task.getTotalSize());
        holder.progressBar.setProgress(0);
        holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
        holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
        holder.optionView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_continue));
        holder.optionView.setTextColor(Color.parseColor("#FF999999"));
        holder.speedView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_alreadypause));
        if (adapter.listener != null) {
            adapter.listener.onTaskChanged(task);
        }

    }

    @Override
    public void onPausing(String url) {
        if (!((String) itemView.getTag(R.id.tag_task)).equals(url)) {
            return;
        }
        // Only the state changes here. The row's look and the onTaskChanged notice wait for
        // onPaused.
        task.setDownloadState(DownloadState.PAUSE);
    }

    @Override
    public void onFailed(String url) {
        if (!((String) itemView.getTag(R.id.tag_task)).equals(url)) {
            return;
        }
        // This mirrors onPaused, but the button offers a retry and a network-error toast is shown.
        task.setDownloadState(DownloadState.FAILED);
        holder.progressBar.setMax((int) task.getTotalSize());
        holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
        holder.progressBar.setProgress(0);
        holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
        holder.optionView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_tryagain));
        holder.optionView.setTextColor(Color.parseColor("#FF999999"));
        holder.speedView.setText(adapter.activity.getString(R.string.downloadres_chapterDownload_alreadypause));
        ToastHelper.show(adapter.activity, adapter.activity.getString(R.string.downloadres_chapterDownload_networkError));
        if (adapter.listener != null) {
            adapter.listener.onTaskChanged(task);
        }
    }
}
