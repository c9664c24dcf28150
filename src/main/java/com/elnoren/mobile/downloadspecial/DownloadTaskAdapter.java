/*
 * Binds DownloadTask rows in a ListView. getView reuses convertView, keeps the row's holder and
 * the current task id in keyed tags, and hands off to bindTaskView. That method resets every
 * widget to defaults, applies the appearance for the task's DownloadState, and registers a
 * SubChapterDownloadListener with the shared DownloadManager2 so the row can follow later changes.
 * Click listeners are attached only when an actionListener is set. Each row's swipe listener
 * records opened rows in swipeItems so that other rows can be closed.
 */
package com.elnoren.mobile.downloadspecial;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.downloadcenter.DownloadItemActionListener;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<DownloadTask> tasks;
    /**
     * Rows currently swiped open. SwipeItemListener keeps this list up to date, and a delete tap
     * closes every row in it.
     */
    ArrayList<SwipeLeftDeleteItem> swipeItems = new ArrayList<>();
    DownloadTaskListener listener;
    private boolean selectable = false;
    Activity activity;
    final DownloadManager2 downloadManager;
    DownloadItemActionListener actionListener;
    /**
     * 使用默认临时保存路径
     */
    public static final String tempDirPath = AppPaths.basePath + File.separator + "subscript" + File.separator + "temp" + File.separator;
    
    public DownloadTaskAdapter(Activity activity, List<DownloadTask> tasks) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.tasks = tasks;
        // Shared manager instance that bindTaskView registers per-row listeners with.
        downloadManager = DownloadManager2.getInstance(activity);
    }
    
    public void setActionListener(DownloadItemActionListener actionListener){
        this.actionListener = actionListener;
    }
    
    @Override
    public int getCount() {
        // Unlike the chapter adapter, the task list must not be null here.
        return tasks.size();
    }
    
    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever the list changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownloadTask task = tasks.get(position);
        TaskViewHolder holder = null;
        // A new row is inflated only when there is no recycled view, and its holder is stored
        // under tag_view for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloadcenter_chapteritem, parent, false);
            holder = new TaskViewHolder(convertView);
            convertView.setTag(R.id.tag_view, holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag(R.id.tag_view);
        }
        // Refreshed on every call because a recycled row may now show a different task.
        convertView.setTag(R.id.tag_task, task.getId());
        bindTaskView(convertView, holder, task);
        return convertView;
    }
    
    private void bindTaskView(View convertView, TaskViewHolder holder, DownloadTask task) {
        String title = task.getTitle();
        long finishedSize = task.getFinishedSize();
        long totalSize = task.getTotalSize();
        int speed = task.getSpeed();
        DownloadState downloadState = task.getDownloadState();
        setSwipeListener(convertView);
        // The row may be recycled from another state, so every widget is first set back to the
        // non-finished defaults.
        holder.optionView.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        holder.progressBar.setSecondaryProgress(0);
        holder.sizeView.setVisibility(View.VISIBLE);
        // Cleared here and attached again at the end only if an actionListener exists.
        holder.optionView.setOnClickListener(null);
        holder.buttonContainer.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.GONE);
        holder.speedView.setVisibility(View.VISIBLE);
        holder.finishSizeView.setVisibility(View.GONE);
        holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
        holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_continue));
        holder.optionView.setTextColor(Color.parseColor("#FF999999"));
        // Either size being -1 gives the unknown text. The PAUSE and FAILED branches then replace
        // this text with the paused text.
        String size = formatProgress(finishedSize, totalSize);
        holder.titleView.setText(title);
        holder.sizeView.setText(size);
        holder.speedView.setText(speed + "k/s");
        // States not listed here keep the defaults set above.
        switch (downloadState) {
            case PAUSE:
                // Sizes are cast to int, so the bar's max and progress hold only for sizes below
                // 2^31 bytes. Paused and failed tasks use secondary progress, and downloading
                // tasks use primary progress.
                holder.progressBar.setMax((int) totalSize);
                holder.progressBar.setSecondaryProgress((int) finishedSize);
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_continue));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.sizeView.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));
                break;
            case FAILED:
                holder.progressBar.setMax((int) task.getTotalSize());
                holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_tryagain));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.sizeView.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));
                break;
            case DOWNLOADING:
                holder.progressBar.setMax((int) task.getTotalSize());
                holder.progressBar.setProgress((int) task.getFinishedSize());
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_pause));
                holder.optionView.setTextColor(Color.parseColor("#FF0099FF"));
                break;
            case FINISHED:
                //设置下载完成时的已下载文件的大小
                holder.finishSizeView.setText(StorageUtils.formatSize(task.getTotalSize()));
                
                holder.finishSizeView.setVisibility(View.VISIBLE);
                holder.speedView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.optionView.setVisibility(View.VISIBLE);
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_isDownloaded));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.statusView.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.GONE);
                break;
            case INITIALIZE:
                // Indeterminate mode is turned off so the max and secondary progress set next are
                // drawn.
                holder.progressBar.setIndeterminate(false);
                holder.progressBar.setMax((int) totalSize);
                holder.progressBar.setSecondaryProgress((int) finishedSize);
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_waitsomeone));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.speedView.setText("0kb/s");
                break;
        }
        // A new listener is registered on every bind, tied to this convertView and holder.
        observeTaskState(task, holder, convertView);
        // Without an actionListener the option, content and delete areas have no click handling,
        // because they were cleared or never set.
        if (actionListener != null) {
            holder.optionView.setOnClickListener(new TaskActionClickListener(this, task));
            holder.contentContainer.setOnClickListener(new TaskSecondaryClickListener(this, task));
            holder.deleteView.setOnClickListener(new TaskDeleteClickListener(this, task));
        }
    }
    
    /**
     * The cast requires the row's root view to be a SwipeLeftDeleteItem.
     */
    private void setSwipeListener(View convertView) {
        ((SwipeLeftDeleteItem) convertView).setOnSwipeListener(new SwipeItemListener(this));
    }
    
    private void observeTaskState(DownloadTask task, TaskViewHolder holder, View convertView) {
        downloadManager.addListener(task, new SubChapterDownloadListener(this, convertView, task, holder));
    }
    
    /**
     * 格式化进度显示
     *
     * @param finishedSize
     * @param totalSize
     * @return
     */
    final String formatProgress(long finishedSize, long totalSize) {
        String progress;
        // -1 in either size stands for unknown. For example, finished=-1 with total=2048 gives the
        // not-known string, not a fraction.
        if (finishedSize == -1 || totalSize == -1) {
            progress = activity.getString(R.string.downloadres_chapterDownload_notKnow);
        } else {
            String totalStr = StorageUtils.formatSize(totalSize);
            String finishedStr = StorageUtils.formatSize(finishedSize);
            
            progress = finishedStr + "/" + totalStr;
        }
        return progress;
    }
    
    public interface DownloadTaskListener {
        public void onTaskChanged(DownloadTask task);
    }
    
    public void setTaskUpdateListener(DownloadTaskListener listener) {
        this.listener = listener;
    }
    
    /**
     * 内部类
     */
    protected class TaskViewHolder {
        public String taskId;
        public ImageView iconView;
        public TextView statusView;
        public TextView deleteView;
        public TextView optionView;
        public TextView sizeView;
        public TextView speedView;
        public ProgressBar progressBar;
        public RelativeLayout contentContainer;
        public TextView finishSizeView;
        public TextView titleView;
        public RelativeLayout buttonContainer;
        
        /**
         * Looks up each row widget once per inflated view. The ids come from several R classes.
         */
        public TaskViewHolder(View v) {
            iconView = (ImageView) v.findViewById(R.id.img_icon);
            statusView = (TextView) v.findViewById(R.id.ivDownloaded);
            titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
            speedView = (TextView) v.findViewById(R.id.tvSpeed);
            sizeView = (TextView) v.findViewById(com.gartetor.bookstore.R.id.tvSize);
            optionView = (TextView) v.findViewById(R.id.tvOptioin);
            progressBar = (ProgressBar) v.findViewById(R.id.pbProgress);
            contentContainer = (RelativeLayout) v.findViewById(com.elnoren.reader.R.id.rlContainer);
            deleteView = (TextView) v.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            buttonContainer = (RelativeLayout) v.findViewById(R.id.rlBtnContaioner);
            finishSizeView = (TextView) v.findViewById(R.id.tvFinishSize);
        }
    }
}
