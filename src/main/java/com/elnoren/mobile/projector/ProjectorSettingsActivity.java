/*
 * Finds projection devices on the network and lists them for connection. onCreate reads an
 * optional port, builds the list and starts ConnectRunnable and DeviceScanRunnable on two worker
 * threads. DeviceFetchThread parses a JSON string into a Device, stamps it with the current time
 * and merges it through updateDevice. refreshList posts redraws to the UI thread. Tapping a row
 * opens ProjectorConnectActivity for a result, and onDestroy stops discovery.
 */
package com.elnoren.mobile.projector;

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
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.ToastUtils;
import com.google.gson.JsonParseException;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProjectorSettingsActivity extends SwipeBackBaseActivity {

    private static final int REQUEST_CONNECT = 0xff01;
    
    private TextView titleView;
    private Button backButton;
    private ListView deviceList;
    
    DeviceDiscoverer discoverer;
    
    /**
     * devices is the published list and is replaced only under its own lock, which
     * DeviceAdapter.showDevices also takes. deviceSnapshot is the working copy that updateDevice
     * builds before publishing.
     */
    List<Device> devices = new ArrayList<>();
    List<Device> deviceSnapshot = new ArrayList<>();
    DeviceAdapter adapter;
    
    private int port;
    private int bindRetryCount;
    
    private Handler handler = new Handler();
    /**
     * Set by releaseDiscovery and readable by the package's helper classes.
     */
    boolean destroyed;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_settings);
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            port = args.getInt("port");
        }
        initViews();
        startDiscovery();
        startLoadingDevices();
    }

    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener(this));
        
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("投屏设置");
        
        deviceList = (ListView) findViewById(R.id.lvDevices);
        adapter = new DeviceAdapter(this, new ArrayList<Device>());
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(new DeviceClickListener());
        
        TextView hintView = (TextView) findViewById(R.id.tvHint);
        hintView.setText(Html.fromHtml("通过联接投屏设备，您可以将手机屏幕无线发送到大屏上。请在连接大屏的PC机上安装“投屏”软件，软件现在地址：<a href=\"https://downloads.example/app/server.zip\">https://downloads.example/app/server.zip</a>"));
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private void startDiscovery() {
        try {
            // A port of zero or less, including the case where no 'args' bundle was passed, falls
            // back to the discoverer's default port.
            if (port > 0) {
                discoverer = new DeviceDiscoverer(port);
            } else {
                discoverer = new DeviceDiscoverer();
            }
            discoverer.setListener(new AddressCallback(this));
            new Thread(new ConnectRunnable(this)).start();
        } catch (BindException e) {
            // Port taken: retry once before giving up
            bindRetryCount++;
            e.printStackTrace();
            if (bindRetryCount > 1) {
                ToastUtils.showText(this , "端口被占用");
            } else {
                // The first failure retries at once. On the second failure bindRetryCount reaches
                // 2, which shows the toast and stops the recursion.
                startDiscovery();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this , "扫描设备失败");
        }
    }
    
    /**
     * Merges one newly heard device. For a known IP, the name and time are updated only when the
     * new report is more than one second newer. An unknown IP is appended and the whole list is
     * published. Example: an entry stamped 10000 and a report at 10800 differ by 800 ms, so
     * nothing changes; a report at 11500 updates the entry.
     */
    private synchronized void updateDevice(Device device) {
        if (device != null) {
            synchronized (deviceSnapshot) {
                deviceSnapshot.clear();
                deviceSnapshot.addAll(devices);
                // The snapshot holds the same Device objects as devices, so updating dev changes
                // the published entry in place without republishing.
                for(Device dev : deviceSnapshot) {
                    if (device.getIp().equals(dev.getIp())) {
                        if (device.getIp().equals(dev.getIp())) {
                            if (device.getLastSessionTime() - dev.getLastSessionTime() > 1000) {
                                dev.setPcname(device.getPcname());
                                dev.setLastSessionTime(device.getLastSessionTime());
                                refreshList();
                            }
                        }
                        // Returns on the first IP match even when the update is skipped, so a
                        // known address is never appended twice.
                        return;
                    }
                }
                deviceSnapshot.add(device);
                // Publishing under the devices lock keeps DeviceAdapter.showDevices from copying a
                // half-filled list.
                synchronized (devices) {
                    devices.clear();
                    devices.addAll(deviceSnapshot);
                }
                refreshList();
            }
        }
    }

    public void refreshList() {
        // Adapter changes must happen on the UI thread, so the refresh is posted to the handler
        // created with this activity.
        handler.post(new RefreshRunnable(this));
    }
    
    private void startLoadingDevices() {
        new Thread(new DeviceScanRunnable(this)).start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT:
                if (resultCode == RESULT_OK) {
                    // After a successful connect, the rows redraw so the check mark reflects the
                    // current device.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    
    final void releaseDiscovery() {
        // Stopping closes the socket, which ends the discoverer's blocking listen loop.
        destroyed = true;
        if (discoverer != null) {
            discoverer.stop();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDiscovery();
    }
    
    final class DeviceFetchThread extends Thread {
        
        private String address;
        DeviceFetchThread(String address) {
            this.address = address;
        }
        @Override
        public void run() {
            try {
                // address holds JSON text; a parse error, a null result or a missing IP drops the
                // report.
                Device device = JsonParser.getInstance().fromJson(address, Device.class);
                if (device == null || device.getIp() == null) {
                    return;
                }
                // updateDevice compares this receive time; any parsed time value is overwritten
                // here.
                device.setLastSessionTime(System.currentTimeMillis());
                updateDevice(device);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    
    private final class DeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!CommonUtils.isFastClick()) {
                Device dev = (Device) parent.getItemAtPosition(position);
                Intent intent = new Intent(ProjectorSettingsActivity.this, ProjectorConnectActivity.class);
                Bundle args = new Bundle();
                // The Device travels as a Parcelable inside an 'args' bundle, the shape that
                // ProjectorConnectActivity reads.
                args.putParcelable("device", dev);
                intent.putExtra("args", args);
                startActivityForResult(intent, REQUEST_CONNECT);
            }
        }
}
    
}
