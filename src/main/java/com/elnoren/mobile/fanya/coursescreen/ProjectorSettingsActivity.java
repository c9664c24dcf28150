/*
 * Screen that lets the user pick a projector found on the local network, then either returns that
 * device to the caller or downloads a file and sends it to the device. When the launching intent
 * has extras, onCreate builds the views, starts a DeviceDiscoverer listening on a worker thread
 * and starts a separate refresh thread. Each discovery message is parsed on its own thread, merged
 * into devices by IP, and pushed to the adapter through uiHandler. The stop control tears down
 * whichever mode is active and finishes the screen.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.projector.Device;
import com.elnoren.mobile.projector.DeviceAdapter;
import com.elnoren.mobile.projector.DeviceDiscoverer;
import com.elnoren.mobile.projector.pptprojector.FileSender;
import com.elnoren.mobile.projector.pptprojector.PptProjectorConfig;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：手机投影设置界面</b>
 */
public class ProjectorSettingsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Only compared in onActivityResult, where a matching OK result just redraws the device list.
     */
    private static final int REQUEST_CODE = 65281;

    private Button backButton;
    private TextView titleView;
    private ListView deviceListView;
    private View mainView;
    private View connectView;
    private TextView stopView;
    /**
     * Read by DeviceListRefresher on the UI thread.
     */
    DeviceAdapter deviceAdapter;
    /**
     * Devices heard, which the adapter copies on the UI thread; only replaced wholesale from
     * deviceBuffer, under its own lock.
     */
    List<Device> devices = new ArrayList<Device>();
    /**
     * Scratch copy of devices rebuilt on each merge; it also serves as the lock held for the whole
     * merge in addOrUpdateDevice.
     */
    List<Device> deviceBuffer = new ArrayList<Device>();

    /**
     * Set by stopServer, which runs when the listen loop ends or the screen is destroyed.
     */
    boolean stopped;
    DeviceDiscoverer projectorClient;
    /**
     * Counts BindExceptions in startServer: the first one triggers a single retry, and the second
     * gives up with a toast.
     */
    private int connectRetryCount;
    int pendingCount;
    /**
     * Chooses stopCasting's teardown: 1 cancels the download task and 2 closes the FileSender.
     * PptDownloadListener sets 1 when its task starts.
     */
    int castMode;
    /**
     * Launch extras. When they are null, the views are never wired and discovery never starts.
     * connectDevice reads "url" and "filetype" from them and writes "filepath" back.
     */
    Bundle intentExtras;
    TextView statusView;
    View deviceListContainer;
    TextView emptyMessageView;
    /**
     * Sender created by each startPptProjection call and cleared by stopCasting.
     */
    FileSender pptProjector;
    private static final String DOWNLOAD_URL = "d.projector.example/tps.zip";

    DownloadManager2 downloadManager;

    private DownloadTask downloadTask;

    /**
     * Created during construction on the main thread, so everything posted to it runs on the UI
     * thread.
     */
    private Handler uiHandler = new Handler();

    private final class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drops taps that isFastClick flags, so a quick double tap does not run connectDevice
            // twice.
            if (CommonUtils.isFastClick()) {// 防止过快点击
                return;
            }
            Device device = (Device) parent.getItemAtPosition(position);
            connectDevice(device);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursescreen_setting);

        intentExtras = getIntent().getExtras();
        // With no extras, the layout is shown but nothing is wired and no network threads are
        // started.
        if (null != intentExtras) {
            initViews();

            // startServer creates projectorClient and its listen thread, and startDiscovery starts
            // a separate DeviceRefreshTask thread.
            startServer();
            startDiscovery();
        }
    }

    private void initViews() {
        mainView = findViewById(R.id.rlMainView);
        connectView = findViewById(R.id.rlConnView);
        stopView = (TextView) findViewById(R.id.tvStop);
        statusView = (TextView) findViewById(R.id.tvStatus);
        stopView.setOnClickListener(this);

        // Starts on the picker. connectView replaces it only once a projection or download begins.
        mainView.setVisibility(View.VISIBLE);
        connectView.setVisibility(View.GONE);

        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener(this));

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.course_screen_screensetting));

        deviceListView = (ListView) findViewById(R.id.lvDevices);
        deviceAdapter = new DeviceAdapter(this, new ArrayList<Device>());
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new ItemClickListener());

        TextView hintView = (TextView) findViewById(R.id.tvHint);
        hintView.setOnLongClickListener(new HintCopyListener(this));
        deviceListContainer = findViewById(R.id.device_list);
        // Same three steps as the empty message below, but with the address written inline rather
        // than built from DOWNLOAD_URL.
        hintView.setText(Html.fromHtml("第一步：<br>" +
                "在电脑端的浏览器输入网址：<br>" +
                "<a href=\"http://d.projector.example/tps.zip\">d.projector.example/tps.zip</a>，下载投屏软件压缩包。<br><br>" +
                "第二步：<br>" +
                "软件安装完成后，将手机连入和电脑相同的WiFi中。<br><br>" +
                "第三步：<br>" +
                "在手机端点击可连接的投屏设备名称，即可进行投屏操作。"));
        // LinkMovementMethod makes the anchor tappable, while the long-press listener copies the
        // address instead.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        emptyMessageView = (TextView) findViewById(R.id.tv_empty_message);
        emptyMessageView.setText(Html.fromHtml("第一步：<br>在电脑端的浏览器输入网址：<br><a href=\"http://" +
                DOWNLOAD_URL +
                "\">" + DOWNLOAD_URL + "</a>，下载投屏软件压缩包。<br><br>" +
                "第二步：<br>" +
                "软件安装完成后，将手机连入和电脑相同的WiFi中。<br><br>" +
                "第三步：<br>" +
                "在手机端点击可连接的投屏设备名称，即可进行投屏操作。"));
        emptyMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        emptyMessageView.setOnLongClickListener(new EmptyCopyListener(this));

        // Both start hidden; the first DeviceListRefresher run decides which one becomes visible.
        deviceListContainer.setVisibility(View.GONE);
        emptyMessageView.setVisibility(View.GONE);
    }

    /**
     * Creates the discoverer, attaches DeviceListener and runs ServerStartTask on a new thread. If
     * this setup throws BindException, the method calls itself once: the count goes to 1 and it
     * retries, and if the retry throws too, the count goes to 2 and the port-in-use toast is shown
     * with no further attempts. Any other exception shows the generic failure toast.
     */
    private void startServer() {
        try {
            projectorClient = new DeviceDiscoverer();
            projectorClient.setListener(new DeviceListener(this));

            new Thread(new ServerStartTask(this)).start();// 启动连接
        } catch (BindException e) {
            connectRetryCount++;
            e.printStackTrace();
            if (connectRetryCount > 1) {
                ToastUtils.showToast(this, getString(R.string.course_screen_portisused));
            } else {
                startServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.course_screen_screenfailed));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStop:
                stopCasting();
                break;
            default:
                break;
        }
    }

    /**
     * With castMode 0, nothing is torn down and the screen just finishes.
     */
    private void stopCasting() {
        if (castMode == 2) {
            pptProjector.close();
            pptProjector = null;
        } else if (castMode == 1) {
            // Without a created task there is nothing to cancel. Otherwise the task is paused,
            // cancelled, deleted and its listener removed, in that order.
            if (downloadManager != null && downloadTask != null) {
                downloadManager.pauseTask(downloadTask);
                downloadManager.cancelTask(downloadTask);
                downloadManager.deleteTask(downloadTask);
                downloadManager.removeListener(downloadTask);
            }
        }

        finish();
    }

    /**
     * Called from DeviceParseThread workers. Synchronizing on the activity and on deviceBuffer
     * makes merges run one at a time. Devices are matched by IP, and this method only adds or
     * updates entries, never removes them.
     */
    private synchronized void addOrUpdateDevice(Device device) {
        if (device != null) {
            synchronized (deviceBuffer) {
                // The buffer is rebuilt from devices on each call, so it starts from the latest
                // published list.
                deviceBuffer.clear();
                deviceBuffer.addAll(devices);
                boolean find = false;
                for (Device current : deviceBuffer) {
                    // addAll copied references, so current is the same Device object held in
                    // devices, and the in-place update below shows up in the list without copying
                    // the buffer back.
                    if (device.getIp().equals(current.getIp())) {
                        find = true;
                        // Only updates when the new stamp is more than 1000 ms later. For example,
                        // a device stored at 5000 and heard again at 5800 gives a gap of 800 and
                        // is ignored; heard at 6200, the gap is 1200, so the name and time are
                        // updated and a refresh is posted.
                        if (device.getIp().equals(current.getIp()) && device.getLastSessionTime() - current.getLastSessionTime() > 1000) {
                            current.setPcname(device.getPcname());
                            current.setLastSessionTime(device.getLastSessionTime());
                            refreshDeviceList();
                        }
                        break;
                    }
                }

                // For a new IP, the device is appended and devices is replaced wholesale under its
                // own lock, so readers never see a half-built list.
                if (!find) {
                    deviceBuffer.add(device);
                    synchronized (devices) {
                        devices.clear();
                        devices.addAll(deviceBuffer);
                    }

                    refreshDeviceList();
                }
            }
        }
    }

    /**
     * Callable from worker threads, because it posts the adapter update to uiHandler instead of
     * touching views directly.
     */
    public void refreshDeviceList() {
        uiHandler.post(new DeviceListRefresher(this));
    }

    private void startDiscovery() {
        new Thread(new DeviceRefreshTask(this)).start();
    }

    /**
     * Runs from ServerStartTask's finally block and from onDestroy, so it can be called twice. The
     * null check covers a screen opened without extras.
     */
    final void stopServer() {
        stopped = true;
        if (projectorClient != null)
            projectorClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopServer();
    }

    /**
     * With no "url" extra, the tapped device is the result: it is parcelled under "device",
     * returned with RESULT_OK, and the screen finishes. Otherwise the file is fetched, if needed,
     * and then projected.
     */
    private void connectDevice(Device device) {
        String filePath = intentExtras.getString("url");
        String filetype = intentExtras.getString("filetype");
        if (StringUtils3.isEmpty(filePath)) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", device);
            data.putExtras(bundle);
            setResult(Activity.RESULT_OK, data);

            finish();
        } else {
            downloadManager = DownloadManager2.getInstance(this);

            downloadTask = new DownloadTask();
            downloadTask.setCateId(-2);
            downloadTask.setUrl(filePath);
            downloadTask.setFilePath(DownloadPaths.FILE_DIR);
            // The local name is the MD5 of the URL plus the filetype extension, for example
            // "<md5>.ppt" in DownloadPaths.FILE_DIR. The same URL therefore maps to the same file,
            // and the task id equals that MD5 so listener callbacks can be matched.
            String md5 = Md5Utils.md5(filePath);
            downloadTask.setFileName(md5 + "." + filetype);
            downloadTask.setId(md5);
            // Written before the existence check, so "filepath" is set on both the cached and the
            // download paths.
            intentExtras.putString("filepath", DownloadPaths.FILE_DIR + File.separator + md5 + "." + filetype);

            File file = new File(DownloadPaths.FILE_DIR + File.separator + md5 + "." + filetype);
            // A file already on disk skips the download and projects at once.
            if (file.exists()) {
                startPptProjection(device);
            } else {
                downloadManager.removeListener(downloadTask);
                try {
                    // A failed start is only logged; the listener is still attached and the
                    // connect view still shown.
                    downloadManager.startTask(downloadTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downloadManager.addListener(downloadTask, new PptDownloadListener(downloadTask, device));
                connectView.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
                statusView.setText(getString(R.string.course_screen_connectedres));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a FileSender to the device's IP on PptProjectorConfig.PORT, with
     * ProjectorConnectCallback receiving its events, then switches to the connect view. Called
     * from connectDevice when the file exists, and from PptDownloadListener.onFinished after a
     * download.
     */
    public void startPptProjection(Device device) {
        pptProjector = new FileSender(device.getIp(), PptProjectorConfig.PORT, this);
        pptProjector.setListener(new ProjectorConnectCallback(this, device));
        pptProjector.start2();

        connectView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
    }

    /**
     * Tied to one download task and one target device. onStarted and onFinished act only for ids
     * that equal the task's MD5 id.
     */
    class PptDownloadListener implements DownloadListener {

        final ProjectorSettingsActivity activity = ProjectorSettingsActivity.this;
        DownloadTask task;
        private Device device;

        public PptDownloadListener(DownloadTask task, Device device) {
            this.task = task;
            this.device = device;
        }

        @Override
        public void onProgress(long totalCount, long downloadCount, int process, String id) {

        }

        @Override
        public void onFinished(String url, String id) {
            if (task.getId().equals(id)) {
                // Projection starts once the file is complete, then the listener unregisters so
                // later events for this task are not handled.
                startPptProjection(device);
                downloadManager.removeListener(task);
            }
        }

        @Override
        public void onStarted(String id) {
            if (task.getId().equals(id)) {
                // Marks download mode so that stopCasting cancels this task if the user stops.
                castMode = 1;
                connectView.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
                statusView.setText(getString(R.string.course_screen_isdownloaddingppt));
            }
        }

        @Override
        public void onPaused(String id) {

        }

        @Override
        public void onPausing(String id) {

        }

        @Override
        public void onFailed(String id) {

            // Offers a retry or cancel choice; the buttons are handled by
            // ConfirmSendOnClickListener and OuterFinishOnClickListener.
            CustomerDialog dialog = new CustomerDialog(ProjectorSettingsActivity.this);
            dialog.setMessage(getString(R.string.course_screen_webconnectfailed));
            dialog.setPositiveButton(getString(R.string.course_screen_retest),
                    new ConfirmSendOnClickListener(this)).setNegativeButton(getString(R.string.course_screen_cancle),
                    new OuterFinishOnClickListener(this)).show();
        }
    }

    /**
     * Parses one discovery message off the main thread and stamps it with the local receive time
     * used by addOrUpdateDevice. A message that is not a device with an IP is skipped.
     */
    final class DeviceParseThread extends Thread {
        private String json;

        DeviceParseThread(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            try {
                Device device = new Gson().fromJson(json, Device.class);
                if (device == null || device.getIp() == null) {
                    return;
                }
                device.setLastSessionTime(System.currentTimeMillis());
                addOrUpdateDevice(device);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
