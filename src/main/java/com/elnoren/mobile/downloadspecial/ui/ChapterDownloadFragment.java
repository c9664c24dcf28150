/*
 * Shows a special topic's chapter tree as a flat, selectable list in one of two modes chosen by
 * the from argument. In download mode, selected chapters become DownloadTask objects started
 * through DownloadManager2; in select mode, the selection is returned to the calling activity.
 * onCreateView reads the arguments and starts ChapterListTask. ChapterLoadCallback then hands the
 * result to onChaptersLoaded, which flattens the tree into childItems, matches existing tasks and
 * attaches a DownloadStateListener to each unfinished task. childItems, selectedItems and
 * unselectableCount together drive the select-all toggle and the download and confirm buttons.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.downloadspecial.ChapterDownloadAdapter;
import com.elnoren.mobile.downloadspecial.ChapterItemDecoration;
import com.elnoren.mobile.downloadspecial.ChapterListTask;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterDownloadFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Values for the int stored under FROM_KEY; MODE_DOWNLOAD is also used when the key is absent.
     */
    public static final int MODE_DOWNLOAD = 0;
    public static final int MODE_SELECT = 1;

    public static final String FROM_KEY = "from";

    private View rootView;
    /**
     * Package-private, like loadingView and adapter, because ChapterLoadCallback reads these
     * fields directly.
     */
    Activity activity;
    View loadingView;

    private RecyclerView recyclerView;
    ChapterDownloadAdapter adapter;
    private ChapterItemDecoration itemDecoration;
    private TextView downloadButton;
    private TextView selectAllButton;
    private View editContainer;
    private TextView titleView;
    private Button backButton;
    private Button confirmButton;

    /**
     * JSON string from the value argument. In download mode it must hold key, packageSize, and a
     * content object with logopath and appname; without it no chapters load and nothing downloads.
     */
    private String rawArgs;
    private String appName;
    /**
     * Id used for the chapter list URL: in download mode, the part of the JSON key after its first
     * underscore; in select mode, the specialId argument.
     */
    private String specialId;

    private String itemName;
    private TextView hintView;

    /**
     * Chapter tree flattened depth-first with parents before children; each chapter's position
     * equals its index in this list.
     */
    private ArrayList<ChildrenBean> childItems = new ArrayList<>();
    /**
     * Chapters the user has chosen. Its size, compared with childItems.size() minus
     * unselectableCount, decides the select-all label and action.
     */
    ArrayList<ChildrenBean> selectedItems = new ArrayList<>();

    /**
     * Number of chapters in childItems that select-all never picks, counted in collectChapter.
     */
    private int unselectableCount = 0;
    int mode = 0;

    private DownloadManager2 downloadManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so activity and downloadManager are set before any
        // view setup uses them.
        this.activity = activity;
        downloadManager = DownloadManager2.getInstance(activity);
    }

    public static ChapterDownloadFragment newInstance(Bundle bundle) {
        ChapterDownloadFragment fragment = new ChapterDownloadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; if the view already has a parent, it is
        // detached before being returned.
        rootView = inflater.inflate(R.layout.fragment_downloadchapter, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Order matters: initFromArguments needs the views found in initViews, and it creates the
        // adapter that bindListeners registers its selection listener on.
        initViews();
        initFromArguments();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        backButton = (Button) rootView.findViewById(R.id.btnLeft);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listView);
        downloadButton = (TextView) rootView.findViewById(R.id.tvDownload);
        loadingView = rootView.findViewById(R.id.vsWait);
        selectAllButton = (TextView) rootView.findViewById(R.id.btnLeft2);
        selectAllButton.setTextColor(getResources().getColor(R.color.normal_blue));
        selectAllButton.setVisibility(View.VISIBLE);
        editContainer = rootView.findViewById(R.id.edit_container);
        confirmButton = (Button) rootView.findViewById(R.id.btnRight);
        confirmButton.setOnClickListener(this);
        // Runs before the arguments are read, while both lists are empty and mode is still
        // MODE_DOWNLOAD, so it only sets the plain select-all label.
        updateSelectAllButton();
    }

    private void initFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            rawArgs = bundle.getString("value");
            mode = bundle.getInt(FROM_KEY, MODE_DOWNLOAD);
            // Download mode shows editContainer and hides the confirm button; select mode does the
            // reverse and takes its id, item name and title from plain arguments.
            if (mode == MODE_DOWNLOAD) {
                loadSpecialIdFromArgs();
                editContainer.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                titleView.setText(activity.getString(R.string.downloadres_chapterDownload_title));
            } else if (mode == MODE_SELECT) {
                confirmButton.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText("确定");
                confirmButton.setTextColor(getResources().getColor(R.color.gray_color));
                readSpecialItemArgs(bundle);
                String title = bundle.getString("title");
                if (TextUtils.isEmpty(title)) {
                    // A null or empty title falls back to the default select-resource title
                    // string.
                    title = getString(R.string.downloadres_chapterdownload_selectres_title);
                }
                titleView.setText(title);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            itemDecoration = new ChapterItemDecoration();
            itemDecoration.setDividerColor(activity.getResources().getColor(R.color.gray_color));
            itemDecoration.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(itemDecoration);
            // The adapter is given childItems itself, so chapters added later appear after a
            // notify call.
            adapter = new ChapterDownloadAdapter(activity, childItems);
            recyclerView.setAdapter(adapter);
            if (mode == MODE_SELECT) {
                adapter.setEditMode(true);
            }
            loadChapters();
            // Nothing is selected yet, so this leaves the download button gray and unclickable.
            updateDownloadButton();
        }
    }

    private void readSpecialItemArgs(Bundle bundle) {
        specialId = bundle.getString("specialId");
        itemName = bundle.getString("item");
    }

    private void loadSpecialIdFromArgs() {
        try {
            // Without rawArgs, or when the JSON has no key, specialId stays null; the
            // JSONException is only printed.
            if (TextUtils.isEmpty(rawArgs)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(rawArgs);
            String key = jsonObject.getString("key");
            // For example, key "special_123" gives specialId "123".
            specialId = stripPrefix(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void loadChapters() {
        // Download mode needs rawArgs, while select mode requests the list even if specialId is
        // null.
        if (mode == MODE_DOWNLOAD && TextUtils.isEmpty(rawArgs)) {
            return;
        }
        String url = ApiUrls.getSpecialChapterListUrl(specialId);
        ChapterListTask task = new ChapterListTask(url);
        // Results arrive through ChapterLoadCallback, which calls onChaptersLoaded on success.
        task.setCallback(new ChapterLoadCallback(this));
        task.execute();
    }

    public void onChaptersLoaded(ArrayList<ChildrenBean> result) {
        List<DownloadTask> tasks;
        // With a specialId, only that topic's tasks are matched, and fully transferred ones are
        // marked finished first; otherwise every task the manager holds is matched.
        if (specialId != null) {
            tasks = downloadManager.getTasksBySpecialId(specialId);
            markFinishedTasks(tasks);
        } else {
            tasks = downloadManager.getAllTasks();
        }
        // A null task list leaves childItems empty, so no chapters are shown.
        if (tasks != null) {
            for (ChildrenBean chapter : result) {
                collectChapter(chapter, tasks);
            }
            refreshItemStates();
        }
    }

    private void markFinishedTasks(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            // For example, totalSize 2048 and finishedSize 2048 with state DOWNLOADING becomes
            // FINISHED; a totalSize of 0 never qualifies.
            if (task.getDownloadState() != DownloadState.FINISHED
                    && task.getTotalSize() > 0
                    && task.getTotalSize() == task.getFinishedSize()) {
                task.setDownloadState(DownloadState.FINISHED);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats listener setup on every resume in download mode; the first resume returns early
        // because childItems is still empty then.
        if (mode == MODE_DOWNLOAD) {
            refreshItemStates();
        }
    }

    private void refreshItemStates() {
        if (childItems == null || childItems.isEmpty()) {
            return;
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < childItems.size(); i++) {
            ChildrenBean chapter = childItems.get(i);
            DownloadTask task = chapter.getTask();
            if (task != null) {
                // Finished tasks get no listener. Every other task first goes through
                // unregisterTask, then gets a fresh DownloadStateListener tied to its chapter.
                if (task.getDownloadState() != DownloadState.FINISHED) {
                    downloadManager.unregisterTask(task);
                    DownloadStateListener listener = new DownloadStateListener(chapter);
                    downloadManager.addListener(task, listener);
                }
            }
        }
    }

    public void collectChapter(ChildrenBean chapter, List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            // A task matches when its id equals the chapter id as a string; the first match marks
            // the chapter downloaded and stops the search.
            if (task.getId().equals(String.valueOf(chapter.getId()))) {
                chapter.setDownload(true);
                chapter.setTask(task);
                if (mode == MODE_DOWNLOAD) {
                    // In download mode, a chapter that already has a task cannot be selected
                    // again.
                    unselectableCount++;
                }
                break;
            }
        }
        // Download mode also counts chapters with no download URL as unselectable; select mode
        // counts layer-1 chapters.
        if (mode == MODE_DOWNLOAD) {
            if (chapter.getDownUrl() == null || TextUtils.isEmpty(chapter.getDownUrl())) {
                unselectableCount++;
            }
        } else if (mode == MODE_SELECT) {
            if (chapter.getLayer() == 1) {
                unselectableCount++;
            }
        }
        // Position is taken before adding, so it equals the index. For example, A with children B
        // and C, followed by D, gives positions 0, 1, 2 and 3.
        chapter.setPosition(childItems.size());
        childItems.add(chapter);
        List<ChildrenBean> children = chapter.getChildren();
        if (children != null) {
            for (ChildrenBean child : children) {
                collectChapter(child, tasks);
            }
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        adapter.setSelectionListener(new ChapterSelectListener(this));
    }

    final void updateDownloadButton() {
        if (selectedItems.size() == 0) {
            downloadButton.setTextColor(activity.getResources().getColor(R.color.gray_color));
            downloadButton.setBackgroundColor(Color.parseColor("#F9F9F9"));
            downloadButton.setClickable(false);
        } else {
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setBackgroundColor(getResources().getColor(R.color.normal_blue));
            downloadButton.setClickable(true);
        }
    }

    final void updateSelectAllButton() {
        // For example, 10 chapters with 3 unselectable and 7 selected shows the cancel label; an
        // empty selection never shows it, even when nothing is selectable.
        if (selectedItems.size() == childItems.size() - unselectableCount && selectedItems.size() != 0) {
            selectAllButton.setText(activity.getString(R.string.downloadres_cancle_selectAll));
        } else {
            selectAllButton.setText(activity.getString(R.string.downloadres_selectAll));
        }
        // Only select mode shows a confirm button that needs refreshing.
        if (mode == MODE_SELECT) {
            updateConfirmButton();
        }
    }

    public void updateConfirmButton() {
        if (!selectedItems.isEmpty()) {
            // Shows the count; for example, three selected chapters give 确定(3).
            confirmButton.setText("确定(" + selectedItems.size() + ")");
            confirmButton.setTextColor(getResources().getColor(R.color.normal_blue));
        } else {
            confirmButton.setText("确定");
            confirmButton.setTextColor(getResources().getColor(R.color.gray_color));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLeft) {
            // 返回
            activity.finish();
        } else if (id == R.id.btnLeft2) {
            // 全选
            toggleSelectAll();
        } else if (id == R.id.tvDownload) {
            // 下载
            downloadSelected();
        } else if (id == R.id.btnRight) {
            // 选择资源
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // An empty selection does nothing. Otherwise the chapters, specialId and item name are
        // returned under list, specialId and item with RESULT_OK, and the activity finishes.
        if (!selectedItems.isEmpty()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", selectedItems);
            bundle.putString("specialId", specialId);
            bundle.putString("item", itemName);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private boolean checkStorageSpace(long packageSize) {
        if (StorageUtils.isExternalStorageMounted()) {
            long available = StorageUtils.getExternalAvailableSize();
            // Blocks only when external storage is mounted, both sizes are known (not -1) and the
            // package is larger, for example 500 MB needed with 200 MB free. Unknown sizes or
            // unmounted storage let the download go ahead.
            if (available != -1 && packageSize != -1 && packageSize > available) {
                showStorageWarning(packageSize);
                return true;
            }
        }
        return false;
    }

    private void showStorageWarning(long size) {
        // Skips the dialog when the fragment is no longer added.
        if (isAdded()) {
            String formatSize = FileSizeFormatter.format(size);
            CustomerDialog warningDialog = new CustomerDialog(activity);
            warningDialog.setMessage("当前专题包大小为" + formatSize + ",由于手机存储空间不足导致无法下载，请前去清理!");
            warningDialog
                    .setPositiveButton(activity.getString(R.string.dialog_btn_add_group_cancel), null)
                    .show();
        }
    }


    private void downloadSelected() {
        try {
            // All JSON fields are read before any task is made, so a JSONException here is printed
            // and nothing starts.
            if (TextUtils.isEmpty(rawArgs)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(rawArgs);
            String key = jsonObject.getString("key");
            JSONObject contentObject = jsonObject.getJSONObject("content");
            String poster = contentObject.getString("logopath");
            long packageSize = jsonObject.getLong("packageSize");
            String id = stripPrefix(key);
            appName = contentObject.getString("appname");
            for (int i = 0; i < selectedItems.size(); i++) {
                ChildrenBean chapter = selectedItems.get(i);
                // Chapters that already have a task are skipped, so tapping download again does
                // not create a second task for them.
                if (chapter.getTask() == null) {
                    // The task id is the chapter id, and the file is named after it; for example,
                    // chapter 42 saves as 42.zip under SPECIAL_PATH. The stripped topic id and
                    // appName are passed along with it.
                    DownloadTask task = new DownloadTask(String.valueOf(chapter.getId()),
                            chapter.getDownUrl(),
                            DownloadPaths.SPECIAL_PATH,
                            chapter.getId() + ".zip",
                            chapter.getName(),
                            poster,
                            id,
                            appName,
                            1);
                    chapter.setTask(task);
                    chapter.setDownload(true);
                    task.setContent(rawArgs);
                    try {
                        // The whole packageSize is checked before each new task. A failed check
                        // returns at once, skipping later chapters, the list refresh and the
                        // navigation.
                        if (checkStorageSpace(packageSize)) {
                            return;
                        }
                        downloadManager.startTask(task);
                    } catch (Exception e) {
                        ToastUtils.show(activity, "下载链接异常！！");
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Opens the chapter download center, passing the stripped topic id as parentId.
            Intent intent = new Intent(activity, DownloadCenterChapterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("parentId", id);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ToastUtils.show(activity, activity.getString(R.string.downloadres_addtodownloadcneterforchapter));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toggleSelectAll() {
        // When every selectable chapter is already selected, this clears the selection; otherwise
        // it rebuilds the selection from scratch with each selectable chapter.
        if (selectedItems.size() == childItems.size() - unselectableCount) {
            selectedItems.clear();
        } else {
            selectedItems.clear();
            for (ChildrenBean chapter : childItems) {
                if (mode == MODE_SELECT) {
                    if (chapter.getLayer() != 1) {
                        selectedItems.add(chapter);
                    }
                } else if (mode == MODE_DOWNLOAD) {
                    // Download mode picks chapters that have a non-empty URL and are not already
                    // downloaded.
                    if (chapter.getDownUrl() != null && !chapter.isDownload() && !TextUtils.isEmpty(chapter.getDownUrl())) {
                        selectedItems.add(chapter);
                    }
                }
            }
        }
        updateSelectAllButton();
        updateDownloadButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each instance serves one chapter: every callback ignores ids other than its chapter's and
     * maps the event to a DownloadState on that chapter's task.
     */
    public class DownloadStateListener implements DownloadListener {
        /**
         * Starts at FINISHED, so the first event with any other state always triggers a redraw.
         */
        private DownloadState lastState = DownloadState.FINISHED;
        private ChildrenBean chapter;

        public DownloadStateListener(ChildrenBean chapter) {
            this.chapter = chapter;
        }

        @Override
        public void onFinished(String path, String id) {
            if (id.equals(chapter.getId() + "")) {
                int position = chapter.getPosition();
                if (position >= 0) {
                    DownloadTask task = chapter.getTask();
                    if (task != null) {
                        task.setDownloadState(DownloadState.FINISHED);
                        // After setting FINISHED, the whole list is redrawn only when the previous
                        // state was different.
                        if (task.getDownloadState() != lastState) {
                            lastState = task.getDownloadState();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // The refresh broadcast is sent on every matching finish, even when the chapter
                // has no task.
                DownloadCenterFragment.sendRefreshBroadcast(activity);
            }
        }

        @Override
        public void onInitialize(String id) {
            if (id.equals(chapter.getId() + "")) {
                setState(DownloadState.INITIALIZE);
            }
        }

        @Override
        public void onPaused(String id) {
            if (id.equals(chapter.getId() + "")) {
                setState(DownloadState.PAUSE);
            }
        }

        @Override
        public void onPausing(String id) {
            if (id.equals(chapter.getId() + "")) {
                setState(DownloadState.PAUSE);
            }
        }

        @Override
        public void onFailed(String id) {
            if (id.equals(chapter.getId() + "")) {
                setState(DownloadState.FAILED);
            }
        }

        @Override
        public void onProgress(long downloadedSize, long totalSize, int percent, String id) {
            if (id.equals(chapter.getId() + "")) {
                setState(DownloadState.DOWNLOADING);
            }
        }

        private void setState(DownloadState state) {
            int position = chapter.getPosition();
            if (position >= 0) {
                DownloadTask task = chapter.getTask();
                if (task != null) {
                    task.setDownloadState(state);
                    // Only a change from lastState redraws, and only the single row at the
                    // chapter's position.
                    if (state != lastState) {
                        adapter.notifyItemChanged(position);
                        lastState = state;
                    }
                }
            }
        }
    }


    private String stripPrefix(String key) {
        String id = key;
        // Keeps everything after the first underscore; for example, "a_b_c" gives "b_c", and a key
        // with no underscore is returned unchanged.
        int index = key.indexOf("_");
        if (index != -1) {
            id = key.substring(index + 1);
        }
        return id;
    }
}
