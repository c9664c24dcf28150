/*
 * Shows the download tasks that share one parent id and lets the user start, pause, delete or open
 * each one, with a top bar that starts or pauses them all. Row actions reach helper listeners,
 * which call back into package-private methods here. A finished task is opened from its unzipped
 * folder, or unzipped first when only the archive exists. The shared tasks list backs the adapter,
 * so each change to it is followed by notifyDataSetChanged. Network state decides whether a start
 * runs at once, asks for non-Wi-Fi consent or only shows an error.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.downloadspecial.DownloadTaskAdapter;
import com.elnoren.mobile.downloadspecial.NetworkTipDialog;
import com.elnoren.mobile.group.ui.TopicListFooter2;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.util.ZipUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChapterDownloadFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the offline course viewer; onActivityResult only acts on results that carry
     * it.
     */
    private static final int REQUEST_CODE_VIEW = 0;

    /**
     * Entry page inside each unzipped task folder that openLocalCourse loads.
     */
    private static final String COURSE_DETAIL_PAGE = "course_detail.html";

    /**
     * Host activity kept from onAttach and used as the context for dialogs, toasts, network checks
     * and starting the viewer.
     */
    Activity activity;

    private View rootView;
    private TextView titleView;
    private Button backButton;
    private TextView sizeView;
    private ListView listView;
    private View emptyView;

    private LinearLayout topLayout;
    private ImageView allIcon;
    private TextView allText;

    /**
     * These fields are package-private because the helper listeners read them. tasks is the
     * adapter's backing list, so it must be changed in place and never replaced.
     */
    DownloadManager2 downloadManager;
    DownloadTaskAdapter adapter;
    List<DownloadTask> tasks = new ArrayList<>();
    /**
     * True when no task is DOWNLOADING or INITIALIZE. The top bar then shows the start-all icon
     * and a tap starts tasks; otherwise it shows pause-all and a tap pauses.
     */
    private boolean allDownloading = true;

    TopicListFooter2 footerView;
    /**
     * Both values come from the host activity's intent extras in initViews. parentId stays null
     * when the extra is absent.
     */
    private String parentId;
    private int cateId;

    public static ChapterDownloadFragment2 newInstance(Bundle args) {
        ChapterDownloadFragment2 fragment = new ChapterDownloadFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Fetched here so the manager exists before onCreateView builds the list and loads tasks.
        this.downloadManager = DownloadManager2.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloadcenter_chapteritem, container, false);
        // Guards against the inflated view already having a parent, so returning it never attaches
        // one view twice.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }

        // Order matters. Views must be bound before initViews fills them, and the adapter created
        // in initViews must exist before bindListeners sets its listeners.
        bindViews(rootView);
        initViews();
        bindListeners();

        return rootView;
    }

    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        backButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);
        sizeView = (TextView) root.findViewById(com.gartetor.bookstore.R.id.tvSize);

        listView = (ListView) root.findViewById(R.id.listview);
        emptyView = root.findViewById(R.id.showEmpty);

        topLayout = (LinearLayout) root.findViewById(R.id.llTop);
        allIcon = (ImageView) root.findViewById(R.id.ivAllchang);
        allText = (TextView) root.findViewById(R.id.tvAllchang);

        initFooter();
    }

    private void initFooter() {
        footerView = new TopicListFooter2(activity);
        footerView.setLoadMoreState(false, true);
        // The footer is added before initViews calls setAdapter, which older ListView versions
        // require.
        listView.addFooterView(footerView);
    }

    private void initViews() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // cateId falls back to -1 and parentId to null when the extras lack them.
                cateId = bundle.getInt("cateId", -1);
                parentId = bundle.getString("parentId", null);
            }
        }

        titleView.setText(activity.getResources().getString(R.string.downloadcenter_title));
        String sizeDesc = buildStorageText();
        sizeView.setText(sizeDesc);

        adapter = new DownloadTaskAdapter(activity, tasks);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // reloadTasks must fill the list before the state checks, because both of them scan tasks.
        reloadTasks();
        refreshAllState();
        updateTopVisibility();
    }

    /**
     * Recomputes the top bar after any task change. It shows the bar when something is unfinished
     * and sets allDownloading only if no task is DOWNLOADING or INITIALIZE; in that case it also
     * broadcasts a refresh to the download center. Example: tasks in PAUSE and FINISHED give true
     * and the start-all icon, while one DOWNLOADING task gives false and pause-all. It is
     * synchronized so concurrent callers do not interleave.
     */
    final synchronized void refreshAllState() {
        updateTopVisibility();

        boolean hasActive = false;
        for (DownloadTask task : tasks) {
            if (task.getDownloadState() == DownloadState.DOWNLOADING || task.getDownloadState() == DownloadState.INITIALIZE) {
                hasActive = true;
                break;
            }
        }
        allDownloading = !hasActive;
        updateAllButton();
        if (allDownloading) {
            DownloadCenterFragment.sendRefreshBroadcast(activity);
        }
    }

    /**
     * Shows the top bar while at least one task is not FINISHED. An empty list hides it.
     */
    final void updateTopVisibility() {
        boolean hasUnfinished = false;
        for (DownloadTask task : tasks) {
            if (task.getDownloadState() != DownloadState.FINISHED) {
                hasUnfinished = true;
                break;
            }
        }
        if (hasUnfinished) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    private void updateAllButton() {
        if (allDownloading) {
            showAllDownloadIcon();
        } else {
            showAllPauseIcon();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        adapter.setActionListener(new ChapterDownloadListener(this));
        topLayout.setOnClickListener(this);
        adapter.setTaskUpdateListener(new SpecialListChangeListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * Reached on a long press. A FINISHED task opens its unzipped folder if that exists, otherwise
     * unzips its archive if that exists. With neither, it deletes the task record and drops the
     * task from the list. Any other state only shows a toast.
     */
    final void onTaskClick(DownloadTask task) {
        if (task.getDownloadState() == DownloadState.FINISHED) {
            File localFile = new File(DownloadPaths.UNZIP_PATH + task.getId());
            File zipFile = new File(DownloadPaths.DOWNLOAD_PATH + task.getFileName());
            if (localFile.exists()) {
                openLocalCourse(task);
            } else if (zipFile.exists()) {
                unzipTask(task);
            } else {
                ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_localnofile));
                downloadManager.delete(task);
                // Matches by id rather than by reference and breaks right after removing, so the
                // for-each iterator is never advanced after the list changed.
                for (DownloadTask item : tasks) {
                    if (task.getId().equals(item.getId())) {
                        tasks.remove(item);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (task.getDownloadState() != DownloadState.FINISHED) {
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_isdownload));
        }
    }

    /**
     * Asks before deleting. DeleteConfirmListener does the removal, and the negative button only
     * closes the dialog.
     */
    final void confirmDelete(DownloadTask task) {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage(activity.getString(R.string.downloadres_chapterDownload_isDeleteItem));
        dialog.setPositiveButton(activity.getString(R.string.downloadres_chapterDownload_delete), new DeleteConfirmListener(this, task))
                .setNegativeButton(activity.getString(R.string.downloadres_no), null)
                .show();
    }

    /**
     * Row button handler. PAUSE and FAILED start the task with the network check, DOWNLOADING
     * pauses it, and INITIALIZE pauses it and restyles the button to read as continue. Other
     * states fall to default. The adapter is refreshed in every case.
     */
    void handleStateAction(View view, DownloadState state, DownloadTask task) {
        switch (state) {
            case PAUSE:
                startDownloadWithNetworkCheck(task);
                break;
            case FAILED:
                startDownloadWithNetworkCheck(task);
                break;
            case DOWNLOADING:
                downloadManager.pause(task);
                break;
            case INITIALIZE:
                // Only a TextView is restyled; any other view still gets the pause below.
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                    textView.setText(activity.getString(R.string.downloadres_chapterDownload_continue));
                    textView.setTextColor(Color.parseColor("#FF999999"));
                }
                downloadManager.pause(task);
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts at once on Wi-Fi, or on another connection when the task already allows non-Wi-Fi
     * use. On another connection without that flag, it shows a prompt whose positive button starts
     * the task and sets the flag. With no connection at all it only toasts. Start errors are
     * printed and swallowed.
     */
    public void startDownloadWithNetworkCheck(DownloadTask task) {
        if (HttpUtils2.isWifiConnected(activity)) {
            try {
                downloadManager.start(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!HttpUtils2.isWifiConnected(activity) && HttpUtils2.isNetworkConnected(activity) && task.isAllowDownOnNoWifi()) {
            try {
                downloadManager.start(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!HttpUtils2.isWifiConnected(activity) && !task.isAllowDownOnNoWifi() && HttpUtils2.isNetworkConnected(activity)) {
            new NetworkTipDialog(activity)
                    .setMessageText("当前为2G/3G/4G网络,是否允许下载?")
                    .setPositiveButton(activity.getString(R.string.downloadres_Allow), new AllowNoWifiDownloadListener(this, task))
                    .setNegativeButton(activity.getString(R.string.downloadres_notAllow), new DismissDialogListener(this))
                    .show();
        } else if (!HttpUtils2.isWifiConnected(activity) && !HttpUtils2.isNetworkConnected(activity)) {
            ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_networkError));
        }
    }

    /**
     * Rebuilds the list from the manager's tasks for parentId. Each task gets one fresh state
     * listener, so the rows track its progress.
     */
    private void reloadTasks() {
        tasks.clear();
        List<DownloadTask> raw = filterFinishedTasks(downloadManager.getTasksByParentId(parentId));
        for (DownloadTask task : raw) {
            registerTask(task);
            tasks.add(task);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks and saves as FINISHED any task whose finished size equals a positive total size, and
     * returns every task in source order. Example: total 500 with finished 500 becomes FINISHED.
     * Total 0 with finished 0 is left as it is, so an unknown size never counts as done.
     */
    private List<DownloadTask> filterFinishedTasks(List<DownloadTask> source) {
        List<DownloadTask> list = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            DownloadTask task = source.get(i);
            if (task.getTotalSize() > 0 && task.getFinishedSize() == task.getTotalSize()) {
                task.setDownloadState(DownloadState.FINISHED);
                downloadManager.update(task);
            }
            list.add(task);
        }
        return list;
    }

    /**
     * A size of -1 from StorageUtils is shown as an unknown marker instead of a formatted size.
     */
    private String buildStorageText() {
        long freeSize = StorageUtils.getExternalAvailableSize();
        long totalSize = StorageUtils.getExternalTotalSize();
        String freeDesc = freeSize != -1 ? StorageUtils.formatSize(freeSize) : "未知";
        String totalDesc = totalSize != -1 ? StorageUtils.formatSize(totalSize) : "未知";
        return "总空间:" + totalDesc + "/剩余空间:" + freeDesc;
    }

    /**
     * Back finishes the activity. A tap on the top bar either starts every task that is neither
     * FINISHED nor complete by size and then reloads to refresh listeners and FINISHED marks, or
     * pauses every active task and saves PAUSE. refreshAllState then flips the bar to match.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            activity.finish();
        } else if (id == R.id.llTop) {
            if (allDownloading) {
                for (DownloadTask task : tasks) {
                    if (task.getDownloadState() != DownloadState.FINISHED
                            && !(task.getTotalSize() > 0 && task.getFinishedSize() == task.getTotalSize())) {
                        try {
                            downloadManager.start(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                reloadTasks();
            } else {
                for (DownloadTask task : tasks) {
                    if (task.getDownloadState() == DownloadState.DOWNLOADING
                            || task.getDownloadState() == DownloadState.INITIALIZE) {
                        downloadManager.pause(task);
                        // The state is set and saved as well as paused, so the following
                        // refreshAllState already sees no active task.
                        task.setDownloadState(DownloadState.PAUSE);
                        downloadManager.update(task);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            refreshAllState();
        }
    }

    public void showAllDownloadIcon() {
        allIcon.setBackgroundResource(R.drawable.img_all_download);
        allText.setText(R.string.downloadres_chapterDownload_alldownload);
    }

    public void showAllPauseIcon() {
        allIcon.setBackgroundResource(R.drawable.img_all_pause);
        allText.setText(R.string.downloadres_chapterDownload_allpause);
    }

    /**
     * Unzips the task's archive in the background into the unzip folder, behind a non-cancelable
     * dialog. UnzipListener shows that dialog on start and dismisses it on success or error.
     * Nothing happens when the task is null or the archive file is missing.
     */
    final void unzipTask(DownloadTask task) {
        if (task != null) {
            ZipUtils zipUtil = new ZipUtils();
            CustomerDialog customerDialog = new CustomerDialog(activity);
            // The archive name is the task id plus .zip.
            String zipFileName = DownloadPaths.DOWNLOAD_PATH + (task.getId()) + ".zip";
            customerDialog.setTitle("提示");
            customerDialog.setMessage("专题包正在解压，请耐心等待");
            customerDialog.setCancelable(false);
            zipUtil.setListener(new UnzipListener(this, customerDialog, task));
            File zipFile = new File(zipFileName);
            if (zipFile.exists()) {
                zipUtil.zipAsync(zipFile, DownloadPaths.UNZIP_PATH, "q1w2e3r4", true);
            }
        }
    }

    /**
     * Opens the unzipped course page full screen in the web viewer, marked as local, and switches
     * the turn-page handler to offline mode before launching. The viewer's result comes back to
     * onActivityResult.
     */
    final void openLocalCourse(DownloadTask task) {
        if (task != null) {
            String url = "file://" + DownloadPaths.UNZIP_PATH + File.separator + task.getId() + File.separator + COURSE_DETAIL_PAGE;
            WebViewerParams mWebViewerParams = new WebViewerParams();
            mWebViewerParams.setTitle(task.getTitle());
            mWebViewerParams.setUrl(url);
            mWebViewerParams.setUseClientTool(1);
            mWebViewerParams.setFullScreenEnable(1);
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", mWebViewerParams);
            intent.putExtra("isLocal", true);
            // This is a static flag, so it stays set for the whole process after this call.
            ZhuantiTurnPageHandler.offlineMode = true;
            activity.startActivityForResult(intent, REQUEST_CODE_VIEW);
        }
    }

    /**
     * Offers a retry; the positive button runs unzipTask again for the same task.
     */
    final void showUnzipFailed(DownloadTask task) {
        CustomerDialog customerDialog = new CustomerDialog(activity);
        customerDialog.setMessage("专题解压失败，请重新点击进行解压！");
        customerDialog.setPositiveButton("确定", new RetryUnzipListener(this, task))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Moves files that were unzipped into the folder root with names such as images\a.png into a
     * real images subfolder. Example: images\a.png gets the target name a.png, because
     * substring(7) drops the seven characters of images\.
     */
    void extractImages(String folderId) {
        // Every root entry that matches is moved.
        File extractFolderFile = new File(DownloadPaths.ROOT_PATH + folderId);
        if (extractFolderFile.exists()) {
            File[] list = extractFolderFile.listFiles();
            // listFiles returns null when the folder cannot be read, and the loop is then skipped.
            if (list != null) {
                String imageFileName;
                for (File item : list) {
                    imageFileName = item.getName();
                    // entries packed with a backslash path land as "images\<name>" in the folder root
                    if (imageFileName.contains("images\\")) {
                        copyImageFile(imageFileName.substring(7), imageFileName, folderId);
                    }
                }
            }
        }
    }

    /**
     * Copies one file in 1 KB chunks into the images subfolder under targetName. The source is
     * deleted only after the whole copy finishes without an IOException. Both streams are closed
     * in finally, even on failure.
     */
    private void copyImageFile(String targetName, String sourceName, String folder) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File oldFile = new File(DownloadPaths.ROOT_PATH + File.separator + folder, sourceName);
            if (oldFile.exists()) {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(oldFile));
                // The "images" folder is created here if it is missing, before the output is opened.
                new File(DownloadPaths.ROOT_PATH + File.separator + folder + File.separator + "images").mkdirs();
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(DownloadPaths.ROOT_PATH + File.separator + folder + File.separator + "images", targetName)));
                byte[] bufferData = new byte[1024 * 1];
                int flag = 0;
                while ((flag = bufferedInputStream.read(bufferData)) != -1) {
                    bufferedOutputStream.write(bufferData, 0, flag);
                    bufferedOutputStream.flush();
                }
                // Reached only when every read and write succeeded.
                oldFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The viewer may return a taskId, and that task is then dropped from the list. The loop
     * returns after the first match, so removing during the index loop is harmless.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_VIEW && data != null) {
            String taskId = data.getStringExtra("taskId");
            if (taskId != null) {
                for (int i = 0; i < tasks.size(); ++i) {
                    DownloadTask task = tasks.get(i);
                    if (task.getId().equals(taskId)) {
                        tasks.remove(task);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes any earlier listeners for the task before adding a fresh one, so reloading the list
     * does not stack listeners on the same task.
     */
    private void registerTask(DownloadTask task) {
        downloadManager.removeListeners(task);
        downloadManager.addListener(task, new TaskStateListener(this, task));
    }
}
