/*
 * Shows one module's local videos as rows grouped by series, and drives their downloads through a
 * bound FileDownloadService; the fragment arguments choose finished or unfinished videos. onStart
 * starts and binds the service, and onServiceConnected stores the binder and builds the list.
 * rebuildList reads rows from LocalVideoDao and makes a GroupHolder per series and a
 * DownloadItemHolder per video. Each holder listens to the service and, when its download
 * finishes, fails or is paused, updates the database and starts the next waiting row. Edit mode
 * swaps row icons for check boxes, collects checked rows in selected and lets deleteSelected
 * remove them together.
 */
package com.elnoren.mobile.opencourse.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.database.VideoSeriesDao;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.download.DownloadItemView;
import com.elnoren.video.download.DownloadListener;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.player.SsvideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadListFragment extends Fragment implements ServiceConnection {
    public static final int TYPE_DOWNLOADED = 0;
    public static final int TYPE_DOWNLOADING = 1;
    /**
     * Its value matches the literal key written by newInstance and read by getDownloadState.
     */
    private static final String DOWNLOAD_STATE_KEY = "downloadSatae";
    static final String MODULE_KEY = "module";
    private LinearLayout container;
    private LayoutInflater inflater;
    private FileDownloadService.DownloadBinder downloadService;
    private FragmentActivity activity;
    private LocalVideoDao localVideoDb;
    private DownloadDataDao progressDb;
    private VideoSeriesDao seriesDb;
    /**
     * Maps a series id to its group. rebuildList fills it, and removeItem drops a group once it
     * loses its last row.
     */
    private Map<String, DownloadListFragment.GroupHolder> groups;
    private DownloadListFragment.RefreshCallback listener;
    /**
     * Checked rows by bean, each with its holder so its view can be removed. It stays null until
     * setEditMode(true) first runs.
     */
    Map<SSVideoLocalVideoBean, DownloadItemHolder> selected;
    RecordAdapter.SelectionListener selectionListener;
    /**
     * addChild reads it to choose icon or check box, and the click listeners read it to choose
     * their action.
     */
    boolean editMode = false;
    /**
     * Every holder made by addChild, kept so onStop can detach each one from the service.
     */
    private List<DownloadListener> tasks = new ArrayList();

    public DownloadListFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for addGroup and addChild, which inflate rows later, after the service connects.
        this.inflater = inflater;
        View mainView = inflater.inflate(R.layout.opencourse_download_detail, container, false);
        this.container = (LinearLayout) mainView.findViewById(R.id.downloadContainer);
        return mainView;
    }

    /**
     * The DAOs and the group map are set here, before the service connects and triggers
     * rebuildList.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = this.getActivity();
        this.groups = new HashMap();
        this.localVideoDb = LocalVideoDao.getInstance(this.activity);
        this.progressDb = DownloadDataDao.getInstance(this.activity);
        this.seriesDb = VideoSeriesDao.getInstance(this.activity);
    }

    /**
     * Clears all views and groups, then rebuilds from the database. Items are grouped by runs of
     * equal series id: a new group starts whenever an item's series id differs from the previous
     * one's, so each series' items must arrive together. For A, A, B this gives two groups with
     * two rows and one row, each titled with its first item's video name.
     */
    public void rebuildList() {
        this.container.removeAllViews();
        this.groups.clear();
        LinkedList items = null;
        // Argument 1 selects downloaded items and 0 undownloaded ones. Any other value leaves
        // items null and the list empty.
        if (this.getDownloadState() == 1) {
            items = this.localVideoDb.queryDownloadedByModule(this.getModule());
        } else if (this.getDownloadState() == 0) {
            items = this.localVideoDb.queryUndownloadedByModule(this.getModule());
        }

        String groupName = null;
        if (items != null) {
            Iterator itemIterator = items.iterator();

            while (itemIterator.hasNext()) {
                SSVideoLocalVideoBean item = (SSVideoLocalVideoBean) itemIterator.next();
                if (groupName == null || !groupName.equals(item.getSeriesId())) {
                    groupName = item.getSeriesId();
                    DownloadListFragment.GroupHolder group = this.addGroup(item.getVideoName(), item.getSeriesId());
                    this.groups.put(groupName, group);
                }

                DownloadListFragment.GroupHolder currentGroup = this.groups.get(groupName);
                DownloadListFragment.DownloadItemHolder holder = this.addChild(item, currentGroup.childContainer);
                // Children are keyed by the holder's local path, the same key removeItem uses to
                // drop them.
                currentGroup.children.put(holder.getLocalPath(), holder);
            }
        }

    }

    /**
     * Walks every row and sets its check box by comparing each selected bean's video id with the
     * row's key. Each comparison overwrites the box, so the last bean in the map's iteration order
     * decides the result.
     */
    private void updateCheckStates() {
        if (this.groups != null) {
            Iterator groupIterator = this.groups.keySet().iterator();

            while (groupIterator.hasNext()) {
                String groupId = (String) groupIterator.next();
                DownloadListFragment.GroupHolder group = this.groups.get(groupId);
                Iterator childIterator = group.children.keySet().iterator();

                while (childIterator.hasNext()) {
                    String videoId = (String) childIterator.next();
                    DownloadListFragment.DownloadItemHolder holder = group.children.get(videoId);
                    Iterator selectedIterator = this.selected.keySet().iterator();

                    while (selectedIterator.hasNext()) {
                        SSVideoLocalVideoBean bean = (SSVideoLocalVideoBean) selectedIterator.next();
                        if (bean.getVideoId().equals(videoId)) {
                            holder.selectBox.setChecked(true);
                        } else {
                            holder.selectBox.setChecked(false);
                        }
                    }
                }
            }

        }
    }

    private int getModule() {
        return this.getArguments().getInt("module");
    }

    /**
     * Inflates a group, titles it and appends it to the container. The group view itself serves as
     * the child container, so rows go after the title inside the same layout.
     */
    private DownloadListFragment.GroupHolder addGroup(String groupName, String seriesId) {
        LinearLayout groupView = (LinearLayout) this.inflater.inflate(R.layout.opencourse_download_detail_group, this.container, false);
        TextView titleText = (TextView) groupView.findViewById(com.gartetor.bookstore.R.id.tvGroupTitle);
        titleText.setText(groupName);
        DownloadListFragment.GroupHolder holder = new DownloadListFragment.GroupHolder();
        holder.groupView = groupView;
        holder.childContainer = groupView;
        holder.titleView = titleText;
        holder.seriesId = seriesId;
        this.container.addView(groupView);
        return holder;
    }

    /**
     * Builds one row for item inside parent and registers its holder in tasks. The holder's state
     * comes from the stored download status. Progress, icon, divider and edit controls are set
     * only for a status above -1, while the three listeners are attached to every row.
     */
    private DownloadListFragment.DownloadItemHolder addChild(SSVideoLocalVideoBean item, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.opencourse_download_detail_child, parent, false);
        DownloadListFragment.DownloadItemHolder holder = new DownloadListFragment.DownloadItemHolder(item.getSeriesId(), item.getVideoId());
        this.tasks.add(holder);
        holder.titleText = (TextView) view.findViewById(R.id.tvItemTitle);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.pbDownload);
        holder.statusText = (TextView) view.findViewById(R.id.tvItemState);
        holder.iconView = (ImageView) view.findViewById(com.elnoren.bookshelf.R.id.ivDownloadState);
        holder.selectBox = (CheckBox) view.findViewById(com.gartetor.bookstore.R.id.cbSelector);
        holder.divider = (ImageView) view.findViewById(R.id.middle_line);
        holder.itemView = view;
        holder.titleText.setText(item.getFileName());
        holder.setState(item.getDownloadStatus());
        if (item.getDownloadStatus() > -1) {
            // pos comes from progressDb.getThreadPosSum for this video and is shown against the
            // stored file length.
            int pos = this.progressDb.getThreadPosSum(item.getVideoId());
            int total = item.getFileLength();
            holder.onProgress(item.getVideoId(), pos, total);
            if (holder.getState() == 1) {
                holder.iconView.setImageResource(com.gartetor.core.R.drawable.state_download);
                // Before the service connects this is skipped; onServiceConnected then rebuilds
                // the list and reaches this point again with the binder set, restarting the
                // download.
                if (this.downloadService != null) {
                    this.downloadService.startDownload(item, holder);
                }
            } else if (holder.getState() == 2) {
                holder.iconView.setImageResource(com.gartetor.core.R.drawable.state_pause);
            } else if (holder.getState() == 0) {
                holder.iconView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.state_play);
                holder.statusText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setText(DownloadItemView.formatSize(total));
            }

            // The count is taken before this row is added, so the divider stays visible only while
            // parent holds at most one view.
            if (parent.getChildCount() > 1) {
                holder.divider.setVisibility(View.GONE);
            }

            // Edit mode shows the check box in place of the state icon.
            holder.iconView.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
            holder.selectBox.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
            // Marks the box selected when its bean is already in the selection map, so a rebuild
            // keeps earlier picks visible.
            if (this.selected != null && this.selected.containsKey(item)) {
                holder.selectBox.setSelected(true);
            } else {
                holder.selectBox.setSelected(false);
            }
        }

        view.setOnClickListener(new ChildClickListener(this, item, holder));
        holder.iconView.setOnClickListener(new DownloadButtonListener(this, item, holder));
        holder.selectBox.setOnCheckedChangeListener(new CheckChangeListener(this, item, holder));
        parent.addView(view);
        return holder;
    }

    /**
     * Deletes one row's data and view. A state above 0 (downloading, paused or waiting) is deleted
     * through the service, and only while the binder is set; state 0 deletes the local file and
     * its database row. The view then leaves its group, and a group left empty is removed from the
     * screen and from groups.
     */
    void removeItem(SSVideoLocalVideoBean item, DownloadListFragment.DownloadItemHolder child) {
        File video;
        if (child.getState() > 0) {
            if (this.downloadService != null) {
                this.downloadService.deleteDownload(item);
                this.localVideoDb.deleteByVideoId(child.getLocalPath());
            }
        } else {
            video = new File(item.getLocalPath());
            this.localVideoDb.deleteByVideoId(item.getVideoId());
            video.delete();
        }

        // The group is looked up by the item's series id, matching how rebuildList keys groups.
        DownloadListFragment.GroupHolder group = this.groups.get(item.getSeriesId());
        group.childContainer.removeView(child.itemView);
        group.children.remove(child.getLocalPath());
        if (group.children.isEmpty()) {
            this.groups.remove(item.getSeriesId());
            this.container.removeView(group.groupView);
        }

    }

    /**
     * Removes every checked row through removeItem, then empties the selection and reports a count
     * of 0. removeItem never changes selected, so this iteration is not disturbed.
     */
    public void deleteSelected() {
        Iterator entryIterator = this.selected.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<SSVideoLocalVideoBean, DownloadListFragment.DownloadItemHolder> entry = (Map.Entry) entryIterator.next();
            this.removeItem(entry.getKey(), entry.getValue());
        }

        this.selected.clear();
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionCountChanged(this.selected.size());
        }

    }

    /**
     * Acts on a row by its state: 0 opens the player, 1 pauses, 2 resumes and 3 does nothing.
     */
    final void toggleItem(SSVideoLocalVideoBean localVideo, DownloadListFragment.DownloadItemHolder item) {
        if (item.getState() == 0) {
            String seriesId = localVideo.getSeriesId();
            VideoSeriesInfo series = this.seriesDb.queryBySerid(seriesId);
            // The player gets the series info from VideoSeriesDao and a play-list bean built from
            // the local video, with videoType 0 and this page's module id.
            SSVideoPlayListBean beanGson = new SSVideoPlayListBean(localVideo);
            Intent intent = new Intent(this.getActivity(), SsvideoPlayerActivity.class);
            Bundle args = new Bundle();
            args.putInt("videoType", 0);
            args.putBoolean("canTraceAfter", true);
            args.putInt("moduleId", this.getModule());
            args.putString("from", "opencource");
            args.putSerializable("SeriesInfo", series);
            args.putSerializable("playListBean", beanGson);
            intent.putExtras(args);
            this.startActivity(intent);
        } else if (item.getState() == 1) {
            // Pausing sets and saves state 2, cancels the service task and hands the freed slot to
            // the next waiting row.
            item.setState(2);
            item.refreshProgress();
            item.iconView.setImageResource(com.gartetor.core.R.drawable.state_pause);
            this.localVideoDb.updateDownloadStatus(item.getLocalPath(), 2);
            if (this.downloadService != null) {
                this.downloadService.cancelDownload(localVideo);
            }

            this.startNextDownload();
        } else if (item.getState() == 2) {
            // Resuming saves state 1 before asking the service to start again, with this holder as
            // the listener.
            item.setState(1);
            item.refreshProgress();
            item.iconView.setImageResource(com.gartetor.core.R.drawable.state_download);
            this.localVideoDb.updateDownloadStatus(item.getLocalPath(), 1);
            if (this.downloadService != null) {
                this.downloadService.startDownload(localVideo, item);
            }
        } else if (item.getState() == 3) {
            ;
        }

    }

    /**
     * A new fragment has no arguments yet, so a fresh Bundle holds the page type and module id
     * that getDownloadState and getModule read later.
     */
    public static Fragment newInstance(int type, int moduleId) {
        Fragment fragment = new DownloadListFragment();
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }

        args.putInt("downloadSatae", type);
        args.putInt("module", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entering edit mode starts an empty selection, reports its count, then rebuilds so every row
     * shows a check box. Leaving rebuilds with icons and keeps selected as it was.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            if (this.selected == null) {
                this.selected = new HashMap();
            } else {
                this.selected.clear();
            }
        }

        if (this.selectionListener != null) {
            this.selectionListener.onSelectionCountChanged(this.selected.size());
        }

        this.editMode = editMode;
        this.rebuildList();
    }

    /**
     * The service is started before binding with flag 0, so the binding does not create it and it
     * runs independently of this fragment. The list is built once onServiceConnected fires.
     */
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this.getActivity(), FileDownloadService.class);
        this.getActivity().startService(intent);
        this.getActivity().bindService(intent, this, 0);
    }

    /**
     * Each holder is removed as a listener under its local path before the binding is dropped.
     */
    public void onStop() {
        super.onStop();
        if (this.downloadService != null) {
            Iterator taskIterator = this.tasks.iterator();

            while (taskIterator.hasNext()) {
                DownloadListener task = (DownloadListener) taskIterator.next();
                DownloadListFragment.DownloadItemHolder holder = (DownloadListFragment.DownloadItemHolder) task;
                this.downloadService.removeListener(holder.getLocalPath(), task);
            }
        }

        this.getActivity().unbindService(this);
    }

    /**
     * Every connection rebuilds the list, which also restarts rows saved in state 1 through
     * addChild.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.downloadService = (FileDownloadService.DownloadBinder) service;
        this.rebuildList();
    }

    public void onServiceDisconnected(ComponentName name) {
    }

    // starts the first waiting item (state 3) found in any group
    private void startNextDownload() {
        // Groups and rows are walked in HashMap order, not screen order. continue search moves on
        // when a group has no waiting row, and break search starts at most one row per call.
        Iterator groupIterator = this.groups.keySet().iterator();

        search:
        while (groupIterator.hasNext()) {
            String seriesId = (String) groupIterator.next();
            DownloadListFragment.GroupHolder group = this.groups.get(seriesId);
            Iterator childIterator = group.children.values().iterator();

            while (true) {
                DownloadListFragment.DownloadItemHolder holder;
                do {
                    if (!childIterator.hasNext()) {
                        continue search;
                    }

                    holder = (DownloadListFragment.DownloadItemHolder) childIterator.next();
                } while (holder.getState() != 3);

                // The bean is read again from the database using the holder's local path.
                SSVideoLocalVideoBean bean = this.localVideoDb.queryByVideoId(holder.getLocalPath());
                holder.setState(1);
                holder.refreshProgress();
                holder.iconView.setImageResource(com.gartetor.core.R.drawable.state_download);
                this.downloadService.startDownload(bean, holder);
                break search;
            }
        }

    }

    /**
     * Page type from the arguments: 1 or 0, as set by newInstance.
     */
    public int getDownloadState() {
        return this.getArguments().getInt("downloadSatae");
    }

    public DownloadListFragment.RefreshCallback getListener() {
        return this.listener;
    }

    public void setListener(DownloadListFragment.RefreshCallback listener) {
        this.listener = listener;
    }

    public void setSelectionListener(RecordAdapter.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * True while at least one group remains on screen.
     */
    public boolean hasItems() {
        return !this.groups.isEmpty();
    }

    /**
     * View parts of one series group. childContainer is the group view itself, and children maps
     * each row's local path to its holder.
     */
    class GroupHolder {
        public View groupView;
        public ViewGroup childContainer;
        public TextView titleView;
        public String seriesId;
        public Map<String, DownloadListFragment.DownloadItemHolder> children = new HashMap();

        public GroupHolder() {
        }
    }

    /**
     * A row that is also the download listener the service reports to; its overrides keep the
     * database and the screen in step with the download.
     */
    class DownloadItemHolder extends DownloadItemView {
        public View itemView;
        public CheckBox selectBox;
        public ImageView divider;

        public DownloadItemHolder(String seriesId, String videoId) {
            super(seriesId, videoId);
        }

        @Override
        protected void hideView() {
            super.hideView();
            DownloadListFragment.this.localVideoDb.updateDownloadStatus(this.localPath, 0);
            this.statusText.setText(this.totalText);
            if (DownloadListFragment.this.listener != null) {
                DownloadListFragment.this.listener.refresh();
            }

            DownloadListFragment.this.startNextDownload();
        }

        @Override
        public void onRejected(String reason) {
            // After the base handling, the row shows the waiting icon and text.
            super.onRejected(reason);
            this.iconView.setImageResource(com.gartetor.core.R.drawable.state_waiting);
            this.statusText.setText(com.elnoren.video.R.string.waiting);
        }

        @Override
        protected void onStarted() {
            // Saves the size the base class holds once the download starts, so after a rebuild
            // addChild shows progress against it.
            super.onStarted();
            DownloadListFragment.this.localVideoDb.updateFileLength(this.localPath, this.fileSize);
        }

        @Override
        protected void refreshProgress() {
            super.refreshProgress();
        }

        @Override
        protected void onFailed() {
            // A failure is handled as a pause: state and saved status become 2 and the service
            // task is cancelled, so the icon can resume it later.
            super.onFailed();
            this.setState(2);
            this.iconView.setImageResource(com.gartetor.core.R.drawable.state_pause);
            DownloadListFragment.this.localVideoDb.updateDownloadStatus(this.localPath, 2);
            SSVideoLocalVideoBean bean = DownloadListFragment.this.localVideoDb.queryByVideoId(this.localPath);
            if (DownloadListFragment.this.downloadService != null) {
                DownloadListFragment.this.downloadService.cancelDownload(bean);
            }

        }
    }

    /**
     * Rows call it from hideView; the pager's GroupRefreshListener rebuilds every page in
     * response.
     */
    public interface RefreshCallback {
        void refresh();
    }
}
