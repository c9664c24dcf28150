/*
 * Shows the download center: a list of downloaded topics and grouped courses read from
 * DownloadManager2, with storage usage in the title bar and a bookmark header row. reloadTasks
 * fills the shared tasks list, which the adapter shows directly, so every later change edits that
 * list and then calls notifyDataSetChanged. Tapping a finished topic opens its unpacked index
 * page, unpacks its archive, or drops the task if its files are gone, while tapping a course opens
 * its chapter list. Deletion runs from the editor activity's result, and a broadcast on
 * ACTION_REFRESH_DATA reloads the list until onDestroy unregisters it.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.common.LabelHeaderView;
import com.elnoren.mobile.downloadcenter.DownloadAdapter;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadspecial.DownloadSpecialDialog;
import com.elnoren.mobile.downloadspecial.ui.DownloadCenterChapterActivity;
import com.elnoren.mobile.group.ui.TopicListFooter2;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.util.ZipUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载中心主界面
 */
public class DownloadCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Prefix of the online address set as the extra URL when a local topic is opened; the task id
     * is appended to it.
     */
    private static final String COURSE_URL_PREFIX = "http://topic.example/mobile/mooc/tocourse/";
    /**
     * Request code checked in onActivityResult; a returned "taskId" extra removes the matching
     * entry from the list.
     */
    private static final int REQUEST_OPEN_TOPIC = 1;
    /**
     * Request code for the editor activity, whose OK result carries the tasks selected for
     * deletion.
     */
    private static final int REQUEST_EDITOR = 2;
    /**
     * Action name shared by registerRefreshReceiver and sendRefreshBroadcast; both sides must use
     * this exact string for a reload to happen.
     */
    private static final String ACTION_REFRESH_DATA = "action_broadcast_receiver_refresh_data";

    // 适配器
    DownloadAdapter adapter;
    // 下载管理器
    DownloadManager2 downloadManager;
    /**
     * Used to delete bookmarks of removed course chapters, keyed by enclosure followed by task id.
     */
    BookmarkDao bookmarkManager;
    // 下载任务
    ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
    // 下载列表
    ListView listView;
    // 加载尾
    TopicListFooter2 footerView;
    // 列表为空时的提示
    View emptyView;
    /**
     * Host activity saved in onAttach; almost every method uses it for strings, dialogs and
     * intents, so the fragment must be attached before any of them run.
     */
    Activity activity;
    private View rootView;
    private Button leftButton;
    private TextView titleView;
    private TextView capacityView;
    /**
     * Held so that onDestroy can unregister the same instance that registerRefreshReceiver
     * registered on the activity.
     */
    private RefreshFolderReceiver refreshReceiver;

    /**
     * 保存宿主Activity，并初始化下载管理器和书签数据
     */
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView in the fragment lifecycle, so the manager, the bookmark store
        // and the activity field are ready when setupContent loads tasks.
        super.onAttach(activity);
        this.activity = activity;
        downloadManager = DownloadManager2.getInstance(activity);
        bookmarkManager = new BookmarkDao(activity);
    }


    /**
     * The order matters: views are bound first, setupContent then creates the adapter, and
     * setupListeners attaches a listener to that adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloadcenter, container, false);
        // A view returned from onCreateView must not already have a parent, so it is detached from
        // any parent it has.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }
        bindViews(rootView);
        setupContent();
        setupListeners();
        return rootView;
    }


    /**
     * Header and footer are added here, before setupContent sets the adapter; older ListView
     * versions accept them only before setAdapter. The header takes list position 0, so list
     * positions are one ahead of indices in tasks.
     */
    private void bindViews(View rootView) {
        rootView.findViewById(com.gartetor.core.R.id.titleBar).setOnClickListener(this);
        leftButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        capacityView = (TextView) rootView.findViewById(com.gartetor.bookstore.R.id.tvSize);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = rootView.findViewById(R.id.showEmpty);

        // 书签文件夹头
        LabelHeaderView headerView = new LabelHeaderView(getActivity());
        headerView.setIcon(R.drawable.ic_book_shelf);
        headerView.setLabel(getString(R.string.downloadcenter_bookmark));
        headerView.setArrowIcon();
        headerView.setLabelTextColor(0xFF333333);
        headerView.setOnClickListener(new BookmarkClickListener(this));
        listView.addHeaderView(headerView);

        addFooterView();
    }

    /**
     * 列表加载尾
     */
    private void addFooterView() {
        footerView = new TopicListFooter2(activity);
        footerView.setLoadMoreState(false, true);
        listView.addFooterView(footerView);
    }

    /**
     * The adapter is built over the same tasks list that reloadTasks and the delete methods
     * change, so those edits show up once notifyDataSetChanged is called.
     */
    private void setupContent() {
        titleView.setText(activity.getResources().getString(R.string.downloadcenter_title));
        String storageInfo = formatStorageInfo();
        capacityView.setText(storageInfo);

        adapter = new DownloadAdapter(activity, tasks);
        listView.setAdapter(adapter);

        reloadTasks();
    }

    // 初始化事件监听器
    private void setupListeners() {
        // Registers the refresh receiver on the activity; it stays registered until onDestroy.
        leftButton.setOnClickListener(this);
        adapter.setActionListener(new TaskActionListener(this));
        registerRefreshReceiver();
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    // 编辑
    final void openEditor() {
        // Sends the current task list under "lists"; the editor answers through the REQUEST_EDITOR
        // branch of onActivityResult with a "select" list.
        Intent intent = new Intent(getActivity(), DownloadCenterEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("lists", tasks);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDITOR);
    }

    void openTask(DownloadTask task) {
        // A cate id of 0 marks a single topic and 1 marks a course group; any other value is
        // ignored.
        if (task.getCateId() == 0) {
            // 单个专题：打开或解压
            openDownloadedTask(task);
        } else if (task.getCateId() == 1) {
            // 课程打开列表
            openChapterList(task);
        }

    }

    void openChapterList(DownloadTask task) {
        // The course's enclosure is passed as "parentId" so the chapter screen can list that
        // course's chapters.
        Intent intent = new Intent(activity, DownloadCenterChapterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("parentId", task.getEnclosure());
        bundle.putInt("cateId", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开本地专题，先判断是否已解压，如果已解压则直接打开，否则先解压再打开
     */
    private void openDownloadedTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Only finished tasks can be opened. The unpacked folder is checked first and the
        // downloaded archive second, and if neither exists the stale task is dropped.
        if (task.getDownloadState() == DownloadState.FINISHED) {
            File file = new File(DownloadPaths.TOPIC_PATH + task.getId());
            File zipFile = new File(DownloadPaths.DOWNLOAD_PATH + task.getFileName());
            if (file.exists()) {
                // 存在则打开专题
                openLocalTopic(task);
            } else if (zipFile.exists()) {
                // 资源包已下载完成但未解压则进行解压
                unzipTopic(task);
            } else {
                // 资源包不存在，提示并移除该任务
                ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_localnofile));
                // Removes the stored record, then removes the matching list entry by id, because
                // the tapped object may not be the same instance as the one in tasks.
                downloadManager.removeTask(task);
                for (DownloadTask mTask : tasks) {
                    if (task.getId().equals(mTask.getId())) {
                        tasks.remove(mTask);
                        // Leaving the loop right after removal avoids the
                        // ConcurrentModificationException that would follow if the for-each kept
                        // iterating the changed list.
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // 任务未下载完
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_isdownload));
        }
    }

    /**
     * 删除前确认下
     *
     * @param task
     */
    final void confirmDelete(final DownloadTask task) {
        // Deletion runs only when the positive button is pressed, through a RemoveTaskListener
        // that holds this fragment and the task.
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage(activity.getString(R.string.downloadres_chapterDownload_isDeleteItem));
        dialog.setPositiveButton(activity.getString(R.string.downloadres_chapterDownload_delete), new RemoveTaskListener(this, task));
        dialog.setNegativeButton(activity.getString(R.string.downloadres_no), null);
        dialog.show();
    }

    /**
     * 删除源列表中的资源文件
     *
     * @param task
     */
    final void deleteCourseTasks(DownloadTask task) {
        List<DownloadTask> delListTemps = null;
        String url;
        File file;
        // A course entry stands for every chapter that shares its enclosure, so all of them are
        // fetched and cleared one by one.
        delListTemps = downloadManager.getTasksByEnclosure(task.getEnclosure());
        for (DownloadTask delOneTask : delListTemps) {
            if (delOneTask != null) {
                // 删除下载信息
                downloadManager.stopTask(delOneTask);
                // Each chapter is stopped before its record and file are removed, so an active
                // download is stopped before its data is deleted.
                downloadManager.removeTask(delOneTask);
                downloadManager.deleteTaskFile(delOneTask);
                // 删除下载文件
                url = DownloadPaths.COURSE_PATH + delOneTask.getId();
                file = new File(url);
                if (file.exists()) {
                    MediaFileUtil.deleteRecursively(file);
                }

                // 删除书签
                String bookmarkTemp = delOneTask.getEnclosure() + delOneTask.getId();
                bookmarkManager.deleteBookmark(bookmarkTemp);
                // Removes the course entry that was passed in from the list shown on screen, not
                // the chapter.
                tasks.remove(task);
            }
        }
    }

    /**
     * 删除下载成功的任务
     *
     * @param task
     */
    final void deleteTask(DownloadTask task) {
        // Stops, deletes the downloaded file, then drops the record, and after that removes the
        // unpacked topic folder under TOPIC_PATH.
        downloadManager.stopTask(task);
        downloadManager.deleteTaskFile(task);
        downloadManager.removeTask(task);
        tasks.remove(task);
        String url = DownloadPaths.TOPIC_PATH + task.getId();
        File file = new File(url);
        if (file.exists()) {
            MediaFileUtil.deleteRecursively(file);
        }
        // 使用另一个线程进行删除
        deleteTaskFilesInBackground(task);
        // Tells MyAndFriendsSubDataFragment listeners to refresh after the topic is gone.
        MyAndFriendsSubDataFragment.broadcastRefresh(activity);

    }

    /**
     * 使用后台线程进行删除工作
     *
     * @param task {@link DownloadTask 下载任务}
     */
    private void deleteTaskFilesInBackground(DownloadTask task) {
        // Bookmark removal runs on a new plain thread, so the caller returns without waiting for
        // it.
        new Thread(new RemoveBookmarksTask(this, task)).start();
    }

    void handleStateClick(View view, DownloadState state, DownloadTask task) {
        // PAUSE and FAILED restart through startDownload, which checks the network. DOWNLOADING
        // stops the task. INITIALIZE first makes the button look paused and then stops the task.
        // Other states change nothing, but the list is still refreshed.
        switch (state) {
            case PAUSE:
            case FAILED:
                startDownload(task);
                break;
            case DOWNLOADING:
                downloadManager.stopTask(task);
                break;
            case INITIALIZE:
                updateViewForPause(view);
                downloadManager.stopTask(task);
                break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 开始下载
     */
    public void startDownload(DownloadTask task) {
        // Four cases are checked: Wi-Fi starts at once; mobile data starts only if the task allows
        // it; mobile data without permission asks through a dialog; no network shows an error.
        // Exceptions from startTask are only printed.
        if (HttpUtils2.isWifiConnected(activity)) {
            try {
                downloadManager.startTask(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!HttpUtils2.isWifiConnected(activity) && HttpUtils2.isNetworkConnected(activity) && task.isAllowDownOnNoWifi()) {
            try {
                downloadManager.startTask(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!HttpUtils2.isWifiConnected(activity) && !task.isAllowDownOnNoWifi() && HttpUtils2.isNetworkConnected(activity)) {
            showMobileDataDialog(task);
        } else if (!HttpUtils2.isWifiConnected(activity) && !HttpUtils2.isNetworkConnected(activity)) {
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_networkError));
        }
    }

    /**
     * 移动数据网络环境下提示框
     *
     * @param task
     */
    private void showMobileDataDialog(DownloadTask task) {
        // The positive button builds an AllowWifiClickListener with this task, and the negative
        // button builds a DismissClickListener.
        new DownloadSpecialDialog(activity)
                .setMessage("当前为2G/3G/4G网络,是否允许下载?")
                .setPositiveButton(activity.getString(R.string.downloadres_Allow), new AllowWifiClickListener(this, task))
                .setNegativeButton(activity.getString(R.string.downloadres_notAllow), new DismissClickListener(this))
                .show();
    }

    //更新暂停的View
    private void updateViewForPause(View view) {
        // Only a TextView is restyled, with the continue label, a white border and grey text; any
        // other view is left as it is.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
            textView.setText(activity.getString(R.string.downloadres_chapterDownload_continue));
            textView.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    //刷新任务
    private void reloadTasks() {
        // The list is cleared first, so if the store has no tasks the screen shows none instead of
        // keeping stale rows.
        tasks.clear();
        List<DownloadTask> storeTasks = downloadManager.getAllTasks();
        if (storeTasks != null && !storeTasks.isEmpty()) {
            // Order of steps: reverse the stored order, merge course chapters into one entry each,
            // then mark complete ones finished, and only then copy the result into tasks.
            Collections.reverse(storeTasks);
            storeTasks = groupTasksByCourse(storeTasks);
            storeTasks = updateCompletedTasks(storeTasks);
            tasks.addAll(storeTasks);
            adapter.notifyDataSetChanged();
        }

        // The empty view shows when the store returns an empty list.
        if (storeTasks.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    // 按课程分组，并返回所有包括课程在内的任务
    private List<DownloadTask> groupTasksByCourse(List<DownloadTask> tasks) {
        // Holds the first chapter seen for each enclosure; that chapter becomes the course entry
        // and collects totals from later chapters of the same course.
        List<DownloadTask> group = new ArrayList<DownloadTask>();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            // Only course chapters (cate id 1) are grouped; topics pass through untouched.
            if (task.getCateId() != 1) {
                continue;
            }

            boolean hasChapter = false;
            for (DownloadTask t : group) {
                if (t.getEnclosure().equals(task.getEnclosure())) {
                    hasChapter = true;
                }
            }
            // 存在分组，则计入总章节数
            if (hasChapter) {
                for (DownloadTask t : group) {
                    if (t.getEnclosure().equals(task.getEnclosure())) {
                        // Example: given chapters A, B and C of one course in that order, with
                        // only A finished, A starts at sum 1 and count 1, then ends with sum 3,
                        // count 1, and its total size grown by the finished sizes of B and C.
                        t.setSum(t.getSum() + 1);
                        if (task.getDownloadState() == DownloadState.FINISHED) {
                            t.setCount(t.getCount() + 1);
                        }
                        t.setTotalSize(t.getTotalSize() + task.getFinishedSize());
                        // The merged chapter is removed from the input list, and i is decreased so
                        // the next loop step reads the element that moved into this index.
                        tasks.remove(task);
                        i--;
                        break;
                    }
                }
            } else {
                // 该课程尚未分组，则添加进去
                task.setSum(1);
                if (task.getDownloadState() == DownloadState.FINISHED) {
                    task.setCount(1);
                }
                group.add(task);
            }
        }

        // Returns the same input list after these changes, now holding topics plus one entry per
        // course.
        return tasks;
    }

    // 更新资源状态
    private List<DownloadTask> updateCompletedTasks(List<DownloadTask> tasks) {
        List<DownloadTask> dst = new ArrayList<DownloadTask>();
        DownloadTask task = null;
        for (int i = 0; i < tasks.size(); i++) {
            task = tasks.get(i);
            // A task counts as complete only with a positive total size equal to its finished
            // size. For a course entry the total includes the sizes added by grouping. The new
            // state is also saved through updateTask.
            if (task.getTotalSize() > 0 && task.getFinishedSize() == task.getTotalSize()) {
                task.setDownloadState(DownloadState.FINISHED);
                downloadManager.updateTask(task);
            }

            dst.add(task);
        }

        return dst;
    }

    // 格式化存储空间信息
    private String formatStorageInfo() {
        // Each size falls back to the unknown text when StorageUtils returns -1.
        String capacity = getString(R.string.downloadcenter_Capacity);
        String availabel = getString(R.string.downloadcenter_Available);
        long capaLong = StorageUtils.getExternalTotalSize();
        long availaLong = StorageUtils.getExternalAvailableSize();
        String capacityStr = "未知";
        String availableStr = "未知";
        if (capaLong != -1) {
            capacityStr = StorageUtils.formatSize(capaLong);
        }
        if (availaLong != -1) {
            availableStr = StorageUtils.formatSize(availaLong);
        }

        return capacity + ":" + availableStr + "/" + availabel + ":" + capacityStr;
    }

    @Override
    public void onClick(View view) {
        // The back button closes the host activity, and a tap on the title bar scrolls the list to
        // the top.
        if (view.getId() == com.gartetor.core.R.id.btnLeft) {
            activity.finish();
        } else if (view.getId() == com.gartetor.core.R.id.titleBar) {
            scrollToTop();
        }
    }

    // ------------------------------------------------------------
    // 滑动到顶部
    // ------------------------------------------------------------
    private void scrollToTop() {
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        // Nothing is done when the list is already at the top. When the last visible row is past
        // 10, the list first jumps to row 10, and then ScrollToTopTask is posted to run 20 ms
        // later.
        if (firstPos != 0) {
            if (lastPos > 10) {
                listView.setSelection(10);
            }

            listView.postDelayed(new ScrollToTopTask(this), 20);
        }
    }

    /**
     * 解压课程，先判断压缩包是否存在，然后开始解压课程
     */
    final void unzipTopic(DownloadTask task) {
        if (task == null) {
            return;
        }
        // The wait dialog is created here but not shown. It goes to FileOperationCallback together
        // with the task, and that callback receives the ZipUtils result.
        ZipUtils zipUtils = new ZipUtils();
        CustomerDialog dialog = new CustomerDialog(activity);
        // The archive is looked for at the task's file path as "<id>.zip"; for example, id "45"
        // gives "<filePath>/45.zip".
        String fileName = task.getFilePath() + File.separator + task.getId() + ".zip";
        dialog.setTitle("提示");
        dialog.setMessage("专题包正在解压，请耐心等待");
        dialog.setCancelable(false);
        zipUtils.setListener(new FileOperationCallback(this, dialog, task));
        File downloadedFile = new File(fileName);
        // If the archive is missing, the method does nothing and shows no message.
        if (downloadedFile.exists()) {
            // The archive is handed to zipAsync with TOPIC_PATH as the destination.
            zipUtils.zipAsync(downloadedFile, DownloadPaths.TOPIC_PATH, "ZIP_PASSWORD", true);
        }
    }

    /**
     * 打开本地专题
     *
     * @param task
     */
    final void openLocalTopic(DownloadTask task) {
        // 对已解压文件的判断
        if (task == null) {
            return;
        }
        String indexPath = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + task.getId() + File.separator + "index.html";
        // Stops when index.html is missing; ensureLocalFilesExist has then already shown a message
        // and removed the leftover files.
        if (ensureLocalFilesExist(task.getId())) return;

        String url = "file://" + indexPath;

        // 对课程专题的webviewParams的处理
        WebViewerParams params = new WebViewerParams();
        params.setTitle(task.getTitle());
        params.setUrl(url);
        // The tool and offline flags, plus the extra URL built from COURSE_URL_PREFIX and the id,
        // go to WebAppViewerActivity inside the parcelled params.
        params.setUseClientTool(1);
        params.setIsOffline(1);
        params.setExtraUrl(COURSE_URL_PREFIX + task.getId());
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        intent.putExtra("isLocal", true);
        // Resets this static flag before every launch, so the viewer always starts with it false.
        ZhuantiTurnPageHandler.offlineMode = false;
        // Started from the host activity with request code 1, so the result is delivered to the
        // activity.
        activity.startActivityForResult(intent, 1);

        // 记录打开的资源
        ResourceRecorder.getInstance().recordDownload(getActivity().getApplicationContext(), task);
    }

    // 检查本地专题首页是否缺失，缺失时清理残留文件并返回true
    private boolean ensureLocalFilesExist(String taskId) {
        boolean isFileInList = false;
        // Three paths per task under BASE_PATH/subscript: the index page, the topic folder, and a
        // temp archive "<id>.zip" in the temp folder.
        String indexPath = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + taskId + File.separator + "index.html";
        String localPath = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + taskId;
        String zipPath = AppPaths.BASE_PATH + File.separator + "subscript" + File.separator + "temp" + File.separator + taskId + ".zip";
        File indexFile = new File(indexPath);
        // A missing index page means the copy is broken. The folder and temp archive are deleted
        // so the next attempt starts from nothing, and true tells the caller to stop.
        if (!indexFile.exists()) {
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_localfilenotexists));
            File file = new File(localPath);
            File zipFile = new File(zipPath);
            if (file.exists()) {
                MediaFileUtil.deleteRecursively(file);
            }
            if (zipFile.exists()) {
                MediaFileUtil.deleteRecursively(zipFile);
            }
            isFileInList = true;
        }
        return isFileInList;
    }

    /**
     * 若解压失败，则显示提示框
     */
    final void showUnzipFailed(final DownloadTask task) {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("专题解压失败，请重新点击进行解压！");
        // The positive button uses a TaskClickListener holding the task, so the user can try
        // unpacking again; the negative button only closes the dialog.
        dialog.setPositiveButton("确定", new TaskClickListener(this, task))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 将文件夹下的图片移动到images目录
     *
     * @param taskId
     */
    void copyImagesFromFolder(String taskId) {
        File file = new File(DownloadPaths.TOPIC_PATH + taskId);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                String imageFile = null;
                // Entry names holding a backslash path such as "images\a.png" mark images that
                // belong in the images folder; substring(7) drops the 7-character "images\"
                // prefix, giving "a.png".
                String imageFolderName = "images\\";
                for (File f : files) {
                    String name = f.getName();
                    if (name.contains(imageFolderName)) {
                        imageFile = name.substring(7);
                        copyImageFile(imageFile, name, taskId);
                        // Only the first matching entry is moved; the loop stops after it.
                        break;
                    }
                }
            }
        }
    }

    private void copyImageFile(String imageFile, String path, String taskId) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // The source is the entry with that name inside the topic folder, and the target is
            // the same topic's images folder with the prefix removed.
            File srcFile = new File(DownloadPaths.TOPIC_PATH + File.separator + taskId, path);
            if (srcFile.exists()) {
                in = new BufferedInputStream(new FileInputStream(srcFile));
                out = new BufferedOutputStream(new FileOutputStream(new File(DownloadPaths.TOPIC_PATH + File.separator + taskId + File.separator + "images", imageFile)));
                byte[] buffer = new byte[1024];
                int len = -1;
                // Copies in 1024-byte chunks and flushes after each write; the source file is
                // deleted only after the whole copy finishes.
                while ((len = (in.read(buffer))) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                srcFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own, so a failure closing the input does not stop the
            // output from closing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a topic screen returns a task id, the entry with that id is removed from the list
        // and the list is redrawn.
        if (requestCode == REQUEST_OPEN_TOPIC) {
            if (data != null) {
                String taskId = data.getStringExtra("taskId");
                if (taskId != null) {
                    for (int i = 0; i < tasks.size(); i++) {
                        DownloadTask task = tasks.get(i);
                        if (task.getId().equals(taskId)) {
                            tasks.remove(task);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_EDITOR) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The editor returns the chosen tasks under "select"; an empty or missing list
                    // changes nothing.
                    ArrayList<DownloadTask> selected = data.getParcelableArrayListExtra("select");
                    if (selected == null || selected.isEmpty()) {
                        return;
                    } else {
                        for (DownloadTask task : selected) {
                            // Topics (cate id 0) are deleted with their unpacked folder, and
                            // courses (cate id 1) with all their chapters. The empty view and
                            // adapter are updated after each task.
                            if (task.getCateId() == 0) {
                                deleteTask(task);
                            } else if (task.getCateId() == 1) {
                                deleteCourseTasks(task);
                            }

                            if (tasks.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    // 注册刷新广播
    private void registerRefreshReceiver() {
        // Listens only for ACTION_REFRESH_DATA, and registers on the activity because the fragment
        // has no receiver API of its own.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_DATA);
        refreshReceiver = new RefreshFolderReceiver();
        activity.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance registered in setupListeners.
        activity.unregisterReceiver(refreshReceiver);
    }

    // 收到刷新广播时重新加载任务
    public class RefreshFolderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only while the fragment is attached, because reloadTasks uses the activity,
            // the adapter and the views.
            if (isAdded()) {
                reloadTasks();
            }
        }

    }

    // ====== 公共方法 ======
    // 发送刷新广播
    public static void sendRefreshBroadcast(Activity activity) {
        // A null activity is ignored. Any caller can use this to make an open download center
        // reload its list.
        if (activity != null) {
            Intent intent = new Intent(ACTION_REFRESH_DATA);
            activity.sendBroadcast(intent);
        }
    }
}
