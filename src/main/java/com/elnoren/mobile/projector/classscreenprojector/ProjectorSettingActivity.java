/*
 * Screen that listens for PCs announcing themselves, lists them, and on a tap uploads the intent's
 * "data" string through ProjectorManager. A DeviceDiscoverer listens on its own thread, and each
 * message goes to a DeviceLookupThread that parses it and merges it into devices. DeviceExpiryTask
 * removes silent devices every 3 s. Both writers rebuild the list in tempDevices under its lock,
 * copy it into devices, and post AdapterRefreshTask to the UI handler. stopScanner, called from
 * onDestroy or when listening ends, sets stopped, which ends the expiry loop.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.projector.Device;
import com.elnoren.mobile.projector.DeviceAdapter;
import com.elnoren.mobile.projector.DeviceDiscoverer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.ToastUtils;
import com.google.gson.JsonParseException;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectorSettingActivity extends SwipeBackBaseActivity {

    /**
     * Devices heard, which the adapter copies on the UI thread; it is replaced only as a whole copy
     * of tempDevices, under its own lock.
     */
    List<Device>     devices     = new ArrayList<Device>();
    /**
     * Scratch list whose monitor makes the two rebuilders, merge and expiry, take turns.
     */
    List<Device>     tempDevices = new ArrayList<Device>();

    private Button   backButton;
    private TextView titleView;
    private ListView deviceList;

    DeviceAdapter    deviceAdapter;
    DeviceDiscoverer scanner;

    /**
     * Set once by stopScanner; the expiry loop checks it before each pass.
     */
    boolean          stopped;
    /**
     * Taken from the optional "args" bundle; 0 or a missing value makes the discoverer use its
     * no-argument constructor.
     */
    private int      port;
    /**
     * Built while the activity is constructed on the UI thread, so posted tasks run there.
     */
    private Handler  handler     = new Handler();
    /**
     * Counts BindExceptions and is never reset, so each activity instance gets one immediate
     * retry.
     */
    private int      retryCount;
    private String   data;
    /**
     * Null until the first device tap.
     */
    ProjectorManager projector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_settings);
        Bundle argsBundle = getIntent().getBundleExtra("args");
        this.data = getIntent().getStringExtra("data");
        if (argsBundle != null) {
            port = argsBundle.getInt("port");
        }
        initViews();
        startScanner();
        startDeviceMonitor();
    }

    // 初始化视图
    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft); // 返回按钮
        backButton.setOnClickListener(new BackPressListener(this));
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle); // 标题
        titleView.setText("投屏设置");
        deviceList = (ListView) findViewById(R.id.lvDevices); // 投屏设备列表
        // Starts empty; AdapterRefreshTask fills it with the devices that have been heard.
        deviceAdapter = new DeviceAdapter(this, new ArrayList<Device>());
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceClickListener()); // 投屏设备
                                                                      // 列表点击
                                                                      // 事件
        TextView tvHint = (TextView) findViewById(R.id.tvHint);// 投屏设置界面提示文字
        tvHint.setText(Html.fromHtml("通过联接投屏设备，您可以将手机屏幕无线发送到大屏上。请在连接大屏的PC机上安装“投屏”软件，软件现在地址：<a href=\"https://download.example/app/server.zip\">https://download.example/app/server.zip</a>"));
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 开启监听，接收上传过来的数据

    private void startScanner() {
        try {
            if (port > 0) {
                scanner = new DeviceDiscoverer(port);
            } else {
                scanner = new DeviceDiscoverer();
            }
            scanner.setListener(new DeviceScanCallback(this));
            // listen blocks, so it runs on its own thread, and ScanStartTask stops the scanner
            // when listen returns or throws.
            new Thread(new ScanStartTask(this)).start();
        } catch (BindException e) {
            // With the first BindException retryCount becomes 1 and the scan is retried; with a
            // second one it becomes 2 and the port-in-use toast is shown.
            retryCount++;
            e.printStackTrace();
            if (retryCount > 1) {
                ToastUtils.showText(this, "端口被占用");
            } else {
                startScanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "扫描设备失败");
        }
    }

    final class DeviceLookupThread extends Thread {

        private String json;

        DeviceLookupThread(String json) {
            this.json = json;
        }

        @Override
        public void run() {
            // The device is stamped with the local arrival time, so expiry depends on when
            // messages arrive, not on anything the sender reports. A message that is not a device
            // with an IP is skipped.
            try {
                // Runs on its own thread per message, so a slow or bad message does not hold up
                // the discoverer.
                Device device = JsonParser.getInstance().fromJson(json, Device.class);
                if (device == null || device.getIp() == null) {
                    return;
                }
                device.setLastSessionTime(System.currentTimeMillis());
                ProjectorSettingActivity.this.mergeDevice(device);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the activity, so lookup threads merge one at a time before taking
     * tempDevices and then devices.
     */
    private synchronized void mergeDevice(Device device) {
        if (device != null) {
            synchronized (tempDevices) {
                tempDevices.clear();
                tempDevices.addAll(devices);
                Iterator<Device> iterator = tempDevices.iterator();
                while (iterator.hasNext()) {
                    Device temp = iterator.next();
                    // A known IP is updated in place rather than added, so this path keeps at most
                    // one entry per IP.
                    if (device.getIp().equals(temp.getIp())) {
                        // Only an arrival more than 1000 ms newer updates the entry: with the
                        // entry stamped at 10,000 ms, a message at 10,800 is ignored and one at
                        // 11,200 updates the name and time.
                        if (!device.getIp().equals(temp.getIp())
                                || device.getLastSessionTime() - temp.getLastSessionTime() > 1000) {
                            temp.setPcname(device.getPcname());
                            temp.setLastSessionTime(device.getLastSessionTime());
                            refreshDeviceList();
                        }
                        // No copy back is needed, because temp is the same Device object that
                        // devices holds.
                        return;
                    }
                }
                // A new IP is appended, and then devices is replaced by the rebuilt list.
                tempDevices.add(device);
                synchronized (devices) {
                    devices.clear();
                    devices.addAll(tempDevices);
                }
                refreshDeviceList();
            }
        }
    }

    /**
     * Safe to call from any thread, because the adapter update is posted to the UI handler.
     */
    public void refreshDeviceList() {
        handler.post(new AdapterRefreshTask(this));
    }

    private void startDeviceMonitor() {
        new Thread(new DeviceExpiryTask(this)).start();
    }

    private void connectToDevice(Device target) {
        // getInstance may return a manager from an earlier tap, and init overwrites its device,
        // data and context.
        projector = ProjectorManager.getInstance();
        projector.init(target, data, this);
        projector.connect();
        // Set after connect(), yet still in time: this runs on the UI thread, and the connection's
        // callbacks are queued on that same looper.
        projector.setListener(new ProjectorResultListener(this));
    }

    /**
     * 获取pc 端结果
     */

    private static final int REQUEST_CODE_PC_SETTINGS = 65281;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the list only when that request returns RESULT_OK.
        if (requestCode == REQUEST_CODE_PC_SETTINGS && Activity.RESULT_OK == resultCode) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached from both onDestroy and ScanStartTask, so stop may be called on the scanner more
     * than once.
     */
    final void stopScanner() {
        stopped = true;
        if (scanner != null) {
            scanner.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScanner();
    }

    /**
     * ListView 中的Item 点击事件
     */
    private final class DeviceClickListener implements AdapterView.OnItemClickListener {

        /**
         * 当绑定到适配器的一个项在选择列表里面点击时调用回调方法。
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps that come too close together, so one tap starts one connection.
            if (CommonUtils.isFastClick()) {
                return;
            }
            Device target = (Device) parent.getItemAtPosition(position);
            if (target != null) {
                connectToDevice(target);
            }
        }
    }
}
