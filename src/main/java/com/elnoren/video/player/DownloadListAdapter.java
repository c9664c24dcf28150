/*
 * Shows playlist episodes with their download state and ties each row's DownloadItemView to the
 * download binder so progress reaches the visible row. Status and file length come from
 * LocalVideoDao, and downloaded bytes from DownloadDataDao. The DAOs, owner id and binder are
 * supplied through setters after construction. getView queries statusDao on every call, so that
 * DAO must be set first. A checked flag per position, kept in a map with a running count, decides
 * whether the arrow shows on episodes not yet downloaded.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.video.R;
import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.download.DownloadItemView;
import com.elnoren.video.download.FileDownloadService;

import java.util.HashMap;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
    private String ownerId;
    private List<SSVideoPlayListBean> items;
    private LayoutInflater inflater;
    private FileDownloadService.DownloadBinder downloadController;
    private int layoutResId;
    private DownloadDataDao progressDao;
    private LocalVideoDao statusDao;
    private int mode = 1;

    /**
     * Maps a list position to its checked state; a position that was never set reads as unchecked.
     */
    private HashMap<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();
    /**
     * Raised by each setChecked(true) and lowered by each setChecked(false), whatever the position
     * held before; checking position 3 twice makes it 2.
     */
    private int checkedCount = 0;

    public DownloadListAdapter(Context context, List<SSVideoPlayListBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.video_download_list_item;
    }

    public DownloadListAdapter(Context context, List<SSVideoPlayListBean> items, int layoutResId) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemView holder = null;
        SSVideoPlayListBean item = items.get(position);
        // Looked up before the view is reused; null means the episode has no local download
        // record.
        SSVideoLocalVideoBean vLocal = statusDao.queryByVideoId(item.getStrVideoId());
        if (convertView == null) {
            // A new holder is keyed by the owner id and this episode's video id.
            holder = new DownloadListItem(ownerId, item.getStrVideoId());
            convertView = inflater.inflate(layoutResId, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvNum);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbDownloadSize);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivDownloadArrow);
            convertView.setTag(holder);
        } else {
            holder = (DownloadItemView) convertView.getTag();
            // A recycled row that showed another video stops listening to that video's progress
            // and is rebound to the new id, so updates for the old video no longer reach it.
            if (!holder.getLocalPath().equals(item.getStrVideoId())) {
                if (downloadController != null)
                    downloadController.removeListener(holder.getLocalPath(), holder);
                ((DownloadListItem) holder).rebind(item.getStrVideoId());
            }
        }
        // Binding runs before the title is set and may call onProgress on the holder.
        bindItem(item, vLocal, holder, position);
        holder.titleText.setText(item.getStrVideoFileName());

        return convertView;
    }

    /**
     * Picks the row's look from the local status. Null or -1 means not downloaded, and 0 shows a
     * full bar with no icon. Otherwise the holder's state 1, 2 or 3 picks the downloading, paused
     * or waiting icon.
     */
    public void bindItem(SSVideoPlayListBean item, SSVideoLocalVideoBean vLocal, DownloadItemView holder, int position) {
        // A row that is not downloaded shows the arrow only while checked, and its progress resets
        // to 0.
        if (vLocal == null || vLocal.getDownloadStatus() == -1) {
            if (this.isChecked(position)) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.video_download_arrow);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            holder.progressBar.setProgress(0);
            holder.setState(-1);
        } else {
            holder.setState(vLocal.getDownloadStatus());
            if (vLocal.getDownloadStatus() == 0) {
                holder.iconView.setVisibility(View.GONE);
                holder.progressBar.setProgress(holder.progressBar.getMax());
            } else {
                // A row in status 1 whose download the binder is not running gets it started, with
                // this holder as listener, so binding a view can start a download.
                if (vLocal.getDownloadStatus() == 1 && downloadController != null) {
                    if (!downloadController.isDownloading(vLocal.getVideoId())) {
                        downloadController.startDownload(vLocal, holder);
                    }
                }
                // Progress shows only when both the summed thread positions and the stored file
                // length are non-negative; for example, 300 bytes of 1200 reach the holder as
                // onProgress(videoId, 300, 1200).
                int downloadedSize = progressDao.getThreadPosSum(item.getStrVideoId());
                int fileSize = vLocal.getFileLength();
                if (downloadedSize > -1 && fileSize > -1) {
                    if (downloadController != null)
                        downloadController.addListener(item.getStrVideoId(), holder);
                    holder.onProgress(item.getStrVideoId(), downloadedSize, fileSize);
                }
                holder.iconView.setVisibility(View.VISIBLE);
                // Follows the state set above; any other state keeps whatever image the recycled
                // view had.
                if (holder.getState() == 1) {
                    holder.iconView.setImageResource(R.drawable.video_downloading);
                } else if (holder.getState() == 2) {
                    holder.iconView.setImageResource(R.drawable.video_download_pause);
                } else if (holder.getState() == 3) {
                    holder.iconView.setImageResource(R.drawable.video_download_wait);
                }
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public FileDownloadService.DownloadBinder getDownloadController() {
        return downloadController;
    }

    public void setDownloadController(FileDownloadService.DownloadBinder downloadController) {
        this.downloadController = downloadController;
    }

    public DownloadDataDao getProgressDao() {
        return progressDao;
    }

    public void setProgressDao(DownloadDataDao progressDao) {
        this.progressDao = progressDao;
    }

    public LocalVideoDao getStatusDao() {
        return statusDao;
    }

    public void setStatusDao(LocalVideoDao statusDao) {
        this.statusDao = statusDao;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isChecked(int position) {
        Boolean checked = checkedPositions.get(position);
        return checked != null && checked.booleanValue() == true;
    }

    /**
     * Each call redraws the whole list so the arrows in bindItem follow the new checked state.
     */
    public void setChecked(int position, boolean checked) {
        if (checked) {
            checkedCount++;
        } else {
            checkedCount--;
        }
        checkedPositions.put(position, checked);
        this.notifyDataSetChanged();
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void clearChecked() {
        checkedPositions.clear();
        checkedCount = 0;
        this.notifyDataSetChanged();
    }

    /**
     * Row holder that writes download events back to the status table, keyed by localPath, which
     * in this adapter holds the video id.
     */
    class DownloadListItem extends DownloadItemView {

        public DownloadListItem(String ownerId, String videoId) {
            super(ownerId, videoId);
        }

        /**
         * Retargets a recycled holder by replacing localPath only; bindItem refreshes the state
         * and views right after.
         */
        private void rebind(String videoId) {
            localPath = videoId;
        }

        /**
         * After the base hideView runs, records status 0, which bindItem then draws as a full bar
         * with no icon.
         */
        @Override
        protected void hideView() {
            super.hideView();
            statusDao.updateDownloadStatus(localPath, 0);
        }

        /**
         * Stores the fileSize known at start, so later binds can show progress against it.
         */
        @Override
        protected void onStarted() {
            super.onStarted();
            statusDao.updateFileLength(localPath, fileSize);
        }

        /**
         * Deletes the download through the binder, returns the row to state -1, removes the local
         * record and redraws, so the episode shows as not downloaded again.
         */
        @Override
        protected void onFailed() {
            super.onFailed();
            SSVideoLocalVideoBean videoLocal = statusDao.queryByVideoId(localPath);
            downloadController.deleteDownload(videoLocal);
            videoLocal.setDownloadStatus(-1);
            this.setState(-1);
            statusDao.deleteByVideoId(localPath);
            DownloadListAdapter.this.notifyDataSetChanged();
        }
    }
}
