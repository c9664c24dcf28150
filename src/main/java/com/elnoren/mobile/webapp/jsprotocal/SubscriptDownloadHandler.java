/*
 * Drives the download badge that a web page overlays on itself for a downloadable package. handle
 * receives the page JSON; prepareDownload validates the key and finds or creates a DownloadTask;
 * showSubscriptView then positions and labels the badge. Taps go through a network check and a
 * confirmation dialog to resumeDownload, while DownloadProgressListener keeps the badge and
 * downloadState in step with manager callbacks. subscribeResource runs a subscribe request whose
 * SubscribeTask may start the same task. The helper listener classes in this package read this
 * handler's package-private fields, and showDownloadingState needs the views bound by
 * showSubscriptView.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.MessageDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.downloadcenter.util.ToastHelper;
import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.downloadspecial.CustomerDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.webapp.WebAsyncTask;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.util.AppPaths;
import com.gartetor.core.R;
import com.gartetor.refresh.PullToRefreshWebView;
import com.gartetor.ui.WebClient;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptDownloadHandler extends BaseJsProtocalExecutor {
    /**
     * This is the application context taken from the activity in the constructor; SubscribeTask
     * uses it for resource submission and refresh broadcasts.
     */
    Context context;

    /*****************************************************************************************************************
     * 下载状态
     ******************************************************************************************************************/
    private static final int STATE_IDLE = 0;
    /**
     * These are the values of downloadState. A tap starts a download only from STATE_IDLE; every
     * other value opens the download center.
     */
    private static final int STATE_PAUSED = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_ERROR = 4;

    private static final int CHARSET_SIZE = 62;
    private static final int LETTER_COUNT = 26;
    /**
     * Equals 10,485,760 bytes, the same size the two dialogs test before adding the
     * chapter-download button.
     */
    private static final int LARGE_SIZE_THRESHOLD = 10 * 1024 * 1024;
    /**
     * Final directory for packages; filePath is this directory followed by the stripped key.
     */
    public static final String SUBSCRIPT_DIR = AppPaths.BASE_DIR + File.separator
            + "subscript" + File.separator;
    /**
     * Downloads are written here by createDownloadTask, named as the key followed by .zip.
     */
    public static final String TEMP_DIR = AppPaths.BASE_DIR + File.separator + "subscript"
            + File.separator + "temp" + File.separator;
    /***********************************************************************************************************************
     * 用于下载的管理类
     * ************************************************************************************************
     * ***********************************
     */
    DownloadManager2 downloadManager;
    /***********************************************************************************************************************
     * 下载任务
     * ************************************************************************************************
     * *************************************
     */
    DownloadTask downloadTask;
    /***********************************************************************************************************************
     * 下载显示的更新信息
     * ************************************************************************************************
     * ******************************
     */
    private TextView statusText;
    /***********************************************************************************************************************
     * 下载进度条
     * ***************************************************************************************************
     * **************************************
     */
    private ProgressBar progressBar;
    /***********************************************************************************************************************
     * 下载信息的View
     * ***************************************************************************************************
     * **************************************
     */
    private View rootView;
    /**
     * Its extras JSON may carry a cfid that overrides the cfid sent with a subscribe request.
     */
    private WebViewerParams viewerParams;
    /***********************************************************************************************************************
     * 下载状态
     * ***************************************************************************************************
     * ***********************************************
     */
    private int downloadState = 3;

    /**
     * Attachment checks on this fragment gate the manager lookup, dialogs and repositioning, while
     * SubscribeTask checks isFinishing instead.
     */
    WebAppViewerFragment fragment;
    /***********************************************************************************************************************
     * 去掉前缀后的key值
     * ***************************************************************************************************
     * ***********************************
     */
    private String fileKey;

    /**
     * prepareDownload fills these from the page JSON, and createDownloadTask copies them into a
     * new task.
     */
    private String appName, downUrl;
    private String logoPath;
    private String author;
    /***********************************************************************************************************************
     * 文件大小
     * ***************************************************************************************************
     * ********************************************
     */
    private long packageSize;
    /***********************************************************************************************************************
     * 下载信息
     * ***************************************************************************************************
     * ********************************************
     */
    private String content;
    /**
     * handle sets this, and refreshDownloadState does nothing until it is true.
     */
    private boolean started = false;
    /**
     * This activity starts intents, builds dialogs and shows toasts; the listener classes in this
     * package reach it directly.
     */
    Activity activity;
    /***********************************************************************************************************************
     * 文件下载的存储路径
     * ***************************************************************************************************
     * ************************************
     */
    public String filePath;

    /**
     * rootView must contain rlDownload, progress, tvShow and refresh_container, which
     * showSubscriptView looks up by id.
     */
    public SubscriptDownloadHandler(Activity activity, WebClient webClient,
                                    View rootView, WebViewerParams viewerParams,
                                    WebAppViewerFragment fragment) {
        super(activity, webClient);
        this.context = activity.getApplicationContext();
        // This names the JS event this executor answers with.
        clientName = "CLIENT_DOWNLOAD_RES";
        this.activity = activity;
        this.rootView = rootView;
        this.viewerParams = viewerParams;
        this.fragment = fragment;
    }

    ;

    /**************************************************************************************************************************
     * WebViewer调用入口
     *
     * @param value
     **************************************************************************************************************************/
    @Override
    public void handle(String value) {
        // content must be set before prepareDownload, because a task created there copies it
        // through setContent.
        started = true;
        content = value;
        try {
            // Any JSON error, including a missing field or a rejected key, is caught here, so the
            // badge is simply not shown.
            prepareDownload(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********************************************************************************************************************
     * 初始化数据并判断下载状态
     *
     * @param value
     * @throws JSONException
     */
    public void prepareDownload(String value) throws JSONException {
        // The manager is fetched only while the fragment is attached. If the field is still null,
        // the task lookup is skipped and a new task is created without being registered.
        if (fragment != null && fragment.isAdded()) {
            downloadManager = DownloadManager2.getInstance(activity);
        }
        JSONObject json = new JSONObject(value);
        // Expected shape: key and downUrl at the top level, with content.logopath, content.appname
        // and content.otherConfig.author nested inside. getString throws on any missing field.
        String key = json.getString("key");
        downUrl = json.getString("downUrl");
        JSONObject content = json.getJSONObject("content");
        logoPath = content.getString("logopath");
        appName = content.getString("appname");
        JSONObject orderConfig = content.getJSONObject("otherConfig");
        author = orderConfig.getString("author");
        // Example: key abc_book1 becomes book1, which names both the final directory and the zip
        // file.
        fileKey = stripKeyPrefix(key);
        // Both the final directory and the temp zip must resolve inside their base folders, so a
        // key such as ../x is rejected before any path is used.
        if (!isInsideDir(SUBSCRIPT_DIR, fileKey) || !isInsideDir(TEMP_DIR, fileKey + ".zip")) {
            throw new JSONException("invalid key: " + key);
        }
        filePath = SUBSCRIPT_DIR + fileKey;
        File dir = new File(filePath);
        if (downloadManager != null) {
            downloadTask = downloadManager.getTask(fileKey);
        }
        if (downloadTask != null) {
            // For an unfinished task the manager already holds, the old listener is removed before
            // a new one bound to this handler is added, so one listener feeds the current badge.
            if (downloadTask.getDownloadState() != DownloadState.FINISHED) {
                downloadManager.removeListener(downloadTask);
                downloadManager.addListener(downloadTask, new DownloadProgressListener(downloadTask));
                downloadState = STATE_DOWNLOADING;
            } else {
                downloadState = STATE_FINISHED;
            }
        } else {
            // No known task: a new one is created and registered, and the badge shows its idle
            // Download label.
            createDownloadTask(downUrl, fileKey);
            downloadState = STATE_IDLE;
        }
        showSubscriptView(value);
    }

    public void showSubscriptView(String value) throws JSONException {
        final RelativeLayout rlDownload = (RelativeLayout) rootView.findViewById(R.id
                .rlDownload);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        statusText = (TextView) rootView.findViewById(R.id.tvShow);
        PullToRefreshWebView refresh_container = (PullToRefreshWebView) rootView.findViewById(R
                .id.refresh_container);
        // The same string that prepareDownload parsed is parsed again here for position and size.
        JSONObject json = new JSONObject(value);
        // Position comes from the page in dp and is converted to pixels for the margins.
        int abscissa = json.getInt("abscissa");
        int ordinate = json.getInt("ordinate");
        // packageSize, in bytes, drives the dialog text, the storage check and whether the chapter
        // button appears.
        packageSize = json.getLong("packageSize");

        if (fragment != null && fragment.isAdded()) {
            setViewPosition(rlDownload, DisplayUtils.dp2px(activity, (float) abscissa),
                    DisplayUtils.dp2px(activity, (float) ordinate));
        }
        final WebView webView = refresh_container.getWebView();
        //webView滚动时使subscript也随着滚动
        refresh_container.setOnScrollListener(new ScrollOffsetListener(this, rlDownload, abscissa, ordinate, webView));
        //设置背景色
        statusText.setBackgroundColor(0x0000000);
        //设置字体大小
        statusText.setTextSize(12);
        // prepareDownload leaves only one of these three values, so each has its own label;
        // finished and downloading also fill the progress bar.
        if (downloadState == STATE_FINISHED) {//已下载
            statusText.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_isDownloaded));
            statusText.setTextColor(Color.WHITE);
            progressBar.setMax(100);
            progressBar.setProgress(100);
        } else if (downloadState == STATE_IDLE) {//下载
            statusText.setText("下载");
            statusText.setTextColor(activity.getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.download_subscript_text));
        } else if (downloadState == STATE_DOWNLOADING)//正在下载
        {
            statusText.setText("下载中");
            statusText.setTextColor(Color.WHITE);
            progressBar.setMax(100);
            progressBar.setProgress(100);
        }
        // The listener captures the full JSON string and size; later the dialogs receive that
        // string as their url argument.
        statusText.setOnClickListener(new SubscriptClickListener(value, packageSize));
        rlDownload.setVisibility(View.VISIBLE);
    }

    /***********************************************************************************************************************
     * 设置view的位置
     *
     * @param view
     * @param abscissaValue
     * @param ordinateValue
     */
    public static void setViewPosition(View view, int abscissaValue, int ordinateValue) {
        // Width and height are copied from the current params. Margins then place the view at the
        // given offsets, with right and bottom set to size plus offset. Example: width 100, height
        // 40, x 20, y 50 gives margins 20, 50, 120, 90.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(abscissaValue, ordinateValue, margin.width + abscissaValue, margin.height + ordinateValue);
        // A new RelativeLayout.LayoutParams is built from the margin params, so layout rules on
        // the old params are not carried over.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * This click handler is set only on statusText; it forwards the captured JSON and package size
     * to onDownloadTapped.
     */
    class SubscriptClickListener implements View.OnClickListener {
        private String content;
        private long size;

        public SubscriptClickListener(String content, long size) {
            this.content = content;
            this.size = size;
        }

        @Override
        public void onClick(View v) {
            if (v.equals(statusText)) {
                onDownloadTapped(content, size);
            }
        }

    }

    ;

    /***********************************************************************************************************************
     * 下载状态判断
     *
     * @param cont
     * @param size
     */
    private void onDownloadTapped(String cont, long size) {
        // Here only the idle state starts a download; paused, downloading and finished all open
        // the download center instead.
        switch (downloadState) {
            case STATE_IDLE:
                startDownloadWithNetworkCheck(cont, size);
                break;
            case STATE_FINISHED:
                openDownloadCenter();
                break;
            default:
                openDownloadCenter();
                break;
        }

    }

    /*********************************************************************************************************************
     * 判断网络是否连接
     *
     * @param url
     ***********************************************************************************************************************/
    public void startDownloadWithNetworkCheck(String url, long size) {
        // Nothing happens while the fragment is detached. Wi-Fi leads to the size dialog, other
        // connectivity to the mobile-network warning with the size shown, and no connection to a
        // toast.
        if (fragment != null && fragment.isAdded()) {

            if (HttpUtils2.isWifiConnected(activity)) {
                showSizeConfirmDialog(url);
            } else if (HttpUtils2.isNetworkConnected(activity)) {
                showMobileNetworkDialog(true, size, url);
            } else {
                ToastUtils.showToast(
                        activity, activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_Network_connection_exception)
                );
            }
        }
    }

    /***********************************************************************************************************************
     * 判断SD卡有没有可用空间
     *
     * @param size
     * @return
     */
    private boolean checkStorageSpace(long size) {
        // Returns true when the download must not start, after showing the dialog. If either size
        // reads -1, the check is skipped; without mounted external storage it passes. Example: 300
        // MB needed with 200 MB free returns true.
        if (StorageUtils.isExternalStorageMounted()) {
            long sdCardSpace = StorageUtils.getExternalAvailableSize();
            if (sdCardSpace != -1 && size != -1 && size > sdCardSpace) {
                showStorageFullDialog(size);
                return true;
            }
        }
        return false;
    }

    /**********************************************************************************************************************
     * 显示下载的dialog
     *
     * @param url
     **********************************************************************************************************************/
    private void showSizeConfirmDialog(String url) {
        // The url argument holds the page JSON passed down from onDownloadTapped, and it is
        // forwarded to the retry and chapter listeners.
        if (fragment != null && fragment.isAdded()) {
            CustomerDialog customerDialog = new CustomerDialog(activity);
            customerDialog.setTitle("提示");
            customerDialog.setMessageText("专题包大小为" + formatSize(packageSize) + ",允许下载?");
            customerDialog
                    .setPositiveButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_download), new RetryDownloadListener(this, url));
            // Example: a 15 MB package (15,728,640 bytes) exceeds 10,485,760 and gets the
            // chapter-download button; exactly 10 MB does not.
            if (packageSize > 10 * 1024 * 1024) {
                customerDialog.setNeutralButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_moredownload), new ChapterDownloadListener(this,url));
            }
            customerDialog.setNegativeButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_no), new DialogDismissListener2(this))
                    .show();
        }
    }

    /********************************************************************************************************************
     * 截取key值（截取掉第一个_及之前的部分）
     *
     * @return
     ********************************************************************************************************************/
    private String stripKeyPrefix(String key) {
        // Removes everything through the first underscore, so a_b_c becomes b_c. A key with no
        // underscore is returned unchanged.
        int index = key.indexOf("_");
        if (index != -1) {
            key = key.substring(index + 1);
        }
        return key;
    }

    /**
     * Canonical paths resolve dot segments and links, so a name that escapes baseDir fails the
     * prefix test. Appending the separator keeps a sibling such as subscriptX from matching
     * subscript. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /*************************************************************************************************************************
     * 进行下载
     *
     * @param url
     *************************************************************************************************************************/

    final void resumeDownload(String url) {
        // Proceeds only when checkStorageSpace reports enough room. A failing startDownload shows
        // a toast and skips the badge update.
        if (!checkStorageSpace(packageSize)) {
            try {
                if (downloadManager != null) {
                    downloadManager.startDownload(downloadTask);
                }
                showDownloadingState();
            } catch (Exception e) {
                ToastUtils.showToast(activity, "下载链接异常！！");
                e.printStackTrace();
            }
        }
    }

    /**
     * statusText and progressBar must already be bound by showSubscriptView. Besides switching the
     * badge, this opens the download center and shows the added toast.
     */
    final void showDownloadingState() {
        statusText.setText("下载中");
        statusText.setTextColor(Color.WHITE);
        progressBar.setMax(100);
        progressBar.setProgress(100);
        downloadState = STATE_DOWNLOADING;
        openDownloadCenter();
        showAddedMessage();
    }

    /********************************************************************************************************************
     * 创建文件的下载task
     *
     * @param url
     * @param key
     ********************************************************************************************************************/
    private void createDownloadTask(String url, String key) {
        // The task id is the stripped key, so the next prepareDownload finds this task through
        // getTask(fileKey).
        downloadTask = new DownloadTask(key, url,
                TEMP_DIR, key + ".zip", appName,
                logoPath, author, 0);
        // Keeps the page JSON saved by handle with the task.
        downloadTask.setContent(content);
        if (downloadManager != null) {
            downloadManager.addTask(downloadTask);
            downloadManager.addListener(downloadTask, new DownloadProgressListener(downloadTask));
        }
    }

    /**********************************************************************************************************************
     * 存储空间不足时的提示
     *
     * @param size
     **********************************************************************************************************************/
    private void showStorageFullDialog(long size) {
        // Informational only: the single button has no listener and nothing is retried.
        if (fragment != null && fragment.isAdded()) {
            String strSize = formatSize(size);
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessage("当前专题包大小为" + strSize + ",由于手机存储空间不足导致无法下载，请前去清理!");
            dialog.setPositiveButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.dialog_btn_add_group_cancel), null).show();
        }
    }

    /*********************************************************************************************************************
     * 返回大小是G还是M
     *
     * @param size
     * @return
     **********************************************************************************************************************/
    private String formatSize(long size) {
        // Converts bytes to MB and switches to GB at 1024 MB, with at most one fraction digit in
        // the default locale plus a trailing space. Example: 1,610,612,736 bytes is 1536 MB, shown
        // as 1.5G; 5,242,880 bytes gives 5M.
        NumberFormat numFormat = NumberFormat.getInstance();
        numFormat.setMaximumFractionDigits(1);
        double result = (double) size / 1024 / 1024;
        if (result >= 1024) {
            return numFormat.format(result / 1024) + "G" + " ";
        } else {
            return numFormat.format(result) + "M" + " ";
        }
    }

    /*********************************************************************************************************************
     * 到下载中心的提示
     *********************************************************************************************************************/
    public void showAddedMessage() {
        ToastUtils.showToast(activity,
                activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_addtodownloadcneter));
    }

    /********************************************************************************************************************
     * 使用移动网络时的提示
     ********************************************************************************************************************/
    private void showMobileNetworkDialog(boolean addMB, long size, String url) {
        //是否显示包大小
        String message = "";
        // addMB picks the message with or without the formatted size;
        // startDownloadWithNetworkCheck passes true.
        if (addMB) {
            message = "当前为2G/3G/4G网络,专题包大小为" + formatSize(size) + ",是否确定下载?";
        } else {
            message = "当前为2G/3G/4G网络,是否允许下载?";
        }
        if (fragment != null && fragment.isAdded()) {
            CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessageText(message)
                    .setPositiveButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_download),
                            new NoWifiAllowDownloadListener(this, url)
                    )
                    .setNegativeButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_no),
                            new NoWifiCancelListener(this)
                                      );
            // Uses the same 10,485,760-byte threshold as the Wi-Fi dialog for the chapter-download
            // button.
            if(packageSize>10*1024*1024){
                dialog.setNeutralButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_moredownload),new NoWifiChapterDownloadListener(this,url));
            }
            dialog.show();
        }
    }

    /**
     * Each instance is bound to one task. onFinished and onProgress ignore callbacks for other
     * ids, while onInitialize, onPaused and onFailed update the badge for any id.
     */
    public class DownloadProgressListener
            implements DownloadListener {
        private DownloadTask task;

        public DownloadProgressListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onFinished(String vendor, String id) {
            if (task.getId().equals(id)) {
                MyAndFriendsSubDataFragment.broadcastRefresh(activity);
                if (progressBar != null) {
                    progressBar.setProgress(100);
                    progressBar.setMax(100);
                }
                // Once finished, later taps open the download center and refreshDownloadState
                // stops re-registering.
                downloadState = STATE_FINISHED;
                if (statusText != null) {
                    statusText.setTextColor(Color.WHITE);
                    statusText.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_isDownloaded));
                }
            }
        }

        @Override
        public void onInitialize(String id) {
            if (statusText != null) {
                statusText.setTextColor(Color.BLACK);
                statusText.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_readying));
            }
        }

        @Override
        public void onPaused(String id) {
            if (statusText != null) {
                // The paused state is recorded only when the badge views exist.
                downloadState = STATE_PAUSED;
                statusText.setTextColor(Color.BLACK);
                statusText.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_pausetask));
            }
        }

        @Override
        public void onStarted(String id) {
        }


        @Override
        public void onProgress(long readSize, long fileSize, int progress, String id) {
            if (task.getId().equals(id)) {
                // Off Wi-Fi, a task without permission to download there is paused and the user is
                // told, but the badge is still updated for this callback.
                if (!HttpUtils2.isWifiConnected(activity) && !task.isAllowDownOnNoWifi()) {
                    if (downloadManager != null) {
                        downloadManager.pauseDownload(task);
                    }
                    ToastHelper.showToast(activity,
                            activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_chapterDownload_downloadOnNowifi));
                }
                if (progressBar != null) {
                    // Raw byte counts serve as progress and max, cast to int.
                    progressBar.setProgress((int) readSize);
                    progressBar.setMax((int) fileSize);
                }
                if (statusText != null) {
                    double result = 0;
                    NumberFormat numFormat = NumberFormat.getInstance();
                    numFormat.setMaximumFractionDigits(1);
                    // Example: 512 of 2048 bytes gives 25, shown as 25%; 1 of 3 gives 33.3%.
                    result = readSize * 100.0 / fileSize;
                    String strProgress = numFormat.format(result);
                    statusText.setTextColor(Color.BLACK);
                    statusText.setText(strProgress + "%");
                }
                downloadState = STATE_DOWNLOADING;
            }
        }

        @Override
        public void onFailed(String id) {
            if (statusText != null) {
                statusText.setTextColor(Color.BLACK);
                statusText.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_netWorkError));
            }
        }
    }

    public void subscribe(String resultString) {
        // Without a caller-given cfid, -1 is used unless the viewer extras supply one.
        subscribeResource(resultString, -1);
    }

    /**
     * This is the in-flight subscribe request; while it is unfinished, further subscribe calls are
     * dropped.
     */
    private WebAsyncTask resourceRequest;

    public void subscribeResource(String url,long cfid) {
        if (resourceRequest != null && !resourceRequest.isFinished()) {
            return;
        }
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        String tempHint = "正在添加";
        Resource resource = null;
        try {
            JSONObject jsonObject = new JSONObject(url);
            // The page may supply loadingMsg to replace the default hint shown by SubscribeTask.
            tempHint = jsonObject.optString("loadingMsg", "正在添加");
            resource = ChannelParser.parseResource(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // A cfid in the viewer's extras JSON overrides the argument; malformed extras fall back to
        // the argument.
        String extraParam = viewerParams.getExtras();
        long cfid2 = cfid;
        if (!StringUtils3.isEmpty(extraParam)) {
            try {
                JSONObject extraParamJson = new JSONObject(extraParam);
                cfid2 = extraParamJson.optLong("cfid", cfid);
                resource.setCfid(cfid2);
            } catch (JSONException e) {
                e.printStackTrace();
                resource.setCfid(cfid);
            }
        } else {
            resource.setCfid(cfid);
        }
        resourceRequest = new WebAsyncTask();
        resourceRequest.setTaskListener(new SubscribeTask(this, new String[] {
                tempHint
        }, resource));
        // The whole page JSON is posted as the resinfo parameter.
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("resinfo", url));
        resourceRequest.setParams(params);
        int source = 0;
        // content._source_ selects the source in the URL; any failure, including a missing content
        // object, leaves it at 0.
        try {
            JSONObject jsonObject = new JSONObject(url);
            JSONObject resJsonObj = jsonObject.optJSONObject("content");
            source = resJsonObj.optInt("_source_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL combines the current user id, the effective cfid and the source.
        resourceRequest.startRequest(new String[]{ApiUrls.getSubscribeResourceUrl(SessionManager.getInstance(getActivity()).getCurrentUid(), cfid2, source)});
    }

    /**********************************************************************************************************************************
     * 打开下载中心
     **********************************************************************************************************************************/
    public void openDownloadCenter() {
        Intent intent = new Intent(activity, DownloadCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Re-syncs the badge with the manager. An unfinished or missing task is re-added with a fresh
     * listener, while a finished one marks the badge done and broadcasts a refresh.
     */
    public void refreshDownloadState() {
        if (started && downloadState != STATE_FINISHED && downloadManager != null && downloadTask != null) {
            DownloadTask downloadTask2 = downloadManager.getTask(downloadTask.getId());
            if (downloadTask2 == null || downloadTask2.getDownloadState() != DownloadState.FINISHED) {
                downloadManager.addTask(downloadTask);
                downloadManager.addListener(downloadTask, new DownloadProgressListener(downloadTask));
                return;
            }
            MyAndFriendsSubDataFragment.broadcastRefresh(activity);
            if (progressBar != null) {
                progressBar.setProgress(100);
                progressBar.setMax(100);
            }
            downloadState = STATE_FINISHED;
            if (statusText != null) {
                statusText.setTextColor(Color.WHITE);
                statusText.setText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.downloadres_isDownloaded));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadManager != null) {
            // Detaching the listener stops manager callbacks from touching this handler's views
            // after the page is gone.
            downloadManager.removeListener(downloadTask);
        }
    }
}
