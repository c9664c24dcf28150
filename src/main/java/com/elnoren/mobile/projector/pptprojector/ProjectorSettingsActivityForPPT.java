/*
 * Lists projector devices found on the network and opens ProjectorConnectionForFileActivity for
 * the one tapped, passing on the file path this screen received. startScan creates a
 * DeviceDiscoverer and starts a ListenTask thread, and startWatching starts a
 * DeviceListRefreshTask thread. DeviceLookupThread parses JSON into a Device and hands it to
 * addOrUpdateDevice, which merges it into devices by IP. refreshDeviceList posts a
 * DeviceAdapterRefreshTask to the main-thread handler, and onDestroy stops the discoverer.
 */
package com.elnoren.mobile.projector.pptprojector;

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

public class ProjectorSettingsActivityForPPT extends SwipeBackBaseActivity {
    private ListView deviceList;
    private TextView titleView;

    /**
     * devices is the merged list; tempDevices is the working copy rebuilt from it on each update,
     * and both also serve as locks.
     */
    List<Device> devices = new ArrayList<Device>();
    List<Device> tempDevices = new ArrayList<Device>();
    DeviceAdapter deviceAdapter;
    DeviceDiscoverer deviceScanner;
    boolean destroyed;
    private Button backButton;
    /**
     * Counts BindException retries in startScan.
     */
    private int bindRetries;
    private Bundle extras;//获取传递的数据
    /**
     * Request code for the connection screen, checked in onActivityResult.
     */
    private final static  int requestCode=0x0000ff01;  //标记
    /**
     * Created during field initialization on the main thread, so posted refresh tasks run on the
     * UI thread.
     */
    private Handler handler=new Handler(); 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_settings);
        extras=getIntent().getExtras();
        initViews();
        startScan();
        startWatching();

    }

    private void initViews() {
        backButton=(Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("投屏设置");
        deviceList = (ListView) findViewById(R.id.lvDevices);
        
        // The adapter starts with its own empty list rather than devices.
        deviceAdapter = new DeviceAdapter(this, new ArrayList<Device>());
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceClickListener());
        TextView tvHint = (TextView) findViewById(R.id.tvHint);
        tvHint.setText(Html.fromHtml("通过联接投屏设备，您可以将手机屏幕无线发送到大屏上。请在连接大屏的PC机上安装“投屏”软件，软件现在地址：<a href=\"http://www.projector-download.example\">www.projector-download.example</a>"));
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    } 

    /**
     * When setup throws BindException, the first time retries once. The first failure makes
     * bindRetries 1 and calls startScan again. A second failure makes it 2 and shows a toast
     * without retrying. Any other exception shows a scan-failed toast.
     */
    private void startScan() {
        try {
            deviceScanner = new DeviceDiscoverer();
            deviceScanner.setListener(new DeviceDiscoveryListener(this));
            new Thread(new ListenTask(ProjectorSettingsActivityForPPT.this)).start();
        } catch (BindException e) {
            bindRetries++;
            e.printStackTrace();
            if(bindRetries>1){
            	ToastUtils.showToast(this, "端口被占用");
            }else{
            	this.startScan();
            }
        } catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast(this, "扫描设备失败");
        }
        
    }

    /**
     * A null device is ignored. A device whose IP is already listed is ignored when it is at most
     * 1000 ms newer than the stored entry: stored 5000 and new 5800 changes nothing, while new
     * 6200 updates pcname and time. Because the copy holds the same objects as devices, that
     * update shows in devices without copying back. A new IP is appended and devices is replaced
     * with the copy.
     */
    private synchronized  void addOrUpdateDevice(
            Device device) {
        if (device == null)
            return;
        // Working on tempDevices means the devices list that the adapter copies is swapped in one
        // locked step.
        synchronized (tempDevices){
          tempDevices.clear();
          tempDevices.addAll(devices);
            
            for (Device d : tempDevices) {
                if(device.getIp().equals(d.getIp())){
                	 if(device.getIp().equals(d.getIp())
                     		&&device.getLastSessionTime()-d.getLastSessionTime()<=1000){
                		 return;
                	 }
                    d.setPcname(device.getPcname());
                    d.setLastSessionTime(device.getLastSessionTime());
                    refreshDeviceList();
                    return;
                }
            }
            tempDevices.add(device);
            synchronized (devices){
               devices.clear();
               devices.addAll(tempDevices);
            }

            refreshDeviceList();
        }
    }

    /**
     * Can be called from any thread because the work is posted to the main-thread handler.
     */
    public void refreshDeviceList() {
    	handler.post(new DeviceAdapterRefreshTask(this));
    }

    private void startWatching() {
        new Thread(new DeviceListRefreshTask(this)).start();
    }

    /**
     * Treats its string as JSON for a Device; a message that is not a device with an IP is
     * skipped.
     */
    final class DeviceLookupThread extends Thread {
        private String ip;

        DeviceLookupThread(String ip) {
            this.ip = ip;
        }

        @Override
        public void run() {
            try {
                Device device = JsonParser.getInstance()
                        .fromJson(ip, Device.class);
                if (device == null || device.getIp() == null) {
                    return;
                }
                // This arrival time is what addOrUpdateDevice compares within its 1000 ms window.
                device.setLastSessionTime(System.currentTimeMillis());
                addOrUpdateDevice(device);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    private final class DeviceClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        	 if (CommonUtils.isFastClick()) {
                 return;
             }
             
            Device device = (Device)parent.getItemAtPosition(position);
            Intent intent = new Intent(ProjectorSettingsActivityForPPT.this,
                    ProjectorConnectionForFileActivity.class);
            Bundle bundle=new Bundle();
            // The file path is forwarded only when this screen received extras; the connection
            // screen reads "device" from the same bundle.
            if(extras!=null){
               bundle.putString("filepath", extras.getString("filepath"));
            }
            bundle.putParcelable("device", device);
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for this request code refreshes the list, and result code 100 from any request
        // closes this screen.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK ) {
            deviceAdapter.notifyDataSetChanged();
        }
        else if(resultCode==100){
        	  this.finish();
        }
    }

    final void stopScanning() {
        destroyed = true;
        // deviceScanner stays null if startScan failed before the discoverer was assigned.
        if (deviceScanner != null) {
            deviceScanner.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScanning();
    }

}
