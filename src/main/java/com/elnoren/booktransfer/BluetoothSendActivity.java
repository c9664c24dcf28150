/*
 * Screen that sends a Book, passed in the launching intent under "book", to a Bluetooth device.
 * onCreate shows the book's title, installs a ContactPersonInfoCreator as handler and a
 * ChapterClickListener on the outer layout, then checkBluetooth takes one of three paths. With no
 * adapter it shows a message. A disabled adapter triggers the system enable request and resumes in
 * onActivityResult, and an enabled one starts discovery with a broadcast receiver. showDeviceList
 * fills the list from btDevices, and connectToDevice hands the chosen device, the book, this
 * activity and the handler to a BluetoothSendTask.
 */
package com.elnoren.booktransfer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;

import java.util.List;

public class BluetoothSendActivity extends BaseActivity2 {

	private BluetoothAdapter btAdapter;

	ProgressBar progressBar;
	TextView statusText;

	LinearLayout sendWindow;
	/**
	 * Only read in this class; showDeviceList treats null and empty alike as no devices found.
	 */
	List<BluetoothDevice> btDevices;

	BroadcastReceiver receiver;
	Context context;
	Handler handler;

	private static final String TAG = "BluetoothSendActivity";
	private LinearLayout outerLayout;
	private LinearLayout tipLayout;
	private ListView devList;
	

	private Book book;

	private TextView bookOnSendText;
	SendTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		setContentView(ResourceHelper.getResourceId(this, "layout", "activity_bluetooth_send"));
		initViews();
		// Assumes the intent carries extras with a Serializable Book under "book"; with no extras
		// the bundle is null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		book = (Book) bundle.getSerializable("book");
		// The layout text is used as a format string: if it reads "Send %s" and the title is
		// "Poems", the view shows "Send Poems".
		String str = bookOnSendText.getText().toString();
		bookOnSendText.setText(String.format(str, book.title));
		// Created before checkBluetooth so it already exists when connectToDevice passes it to the
		// send task.
		handler = new ContactPersonInfoCreator(this);
		outerLayout.setOnTouchListener(new ChapterClickListener(this));

		checkBluetooth();
	}

	private void initViews() {
		bookOnSendText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "book_on_send"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_pro"));
		statusText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_status"));
		tipLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_tip"));
		devList = (ListView) findViewById(ResourceHelper.getResourceId(this, "id", "bluetooth_list"));
		outerLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_bs"));
		sendWindow = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_booksend"));
	}

	class BtDevAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return btDevices.size();
		}

		@Override
		public Object getItem(int idx) {
			return btDevices.get(idx);
		}

		@Override
		public long getItemId(int idx) {
			return 0;
		}

		@Override
		public View getView(int idx, View view, ViewGroup group) {
			if (view == null) {
				view = BluetoothSendActivity.this.getLayoutInflater().inflate(ResourceHelper.getResourceId(group.getContext(), "layout", "file_send_item"), null);
			}
			TextView tv = (TextView) view.findViewById(ResourceHelper.getResourceId(BluetoothSendActivity.this, "id", "tv_item"));
			tv.setText(btDevices.get(idx).getName());
			return view;
		}

	}

	private void checkBluetooth() {
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		// In this branch and in the refused-enable branch the spinner is hidden, because no search
		// will follow.
		if (btAdapter == null) {
			// 设备不支持蓝牙
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_not_found"));

		} else if (!btAdapter.isEnabled()) {
			// 打开蓝牙
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

		} else {
			// 蓝牙已打开，开始搜索
			startDiscovery();
		}
	}

	private static final int REQUEST_ENABLE_BT = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// Decides by the adapter's actual state rather than by resultCode; btAdapter is
			// non-null here because checkBluetooth only sends this request after finding an
			// adapter.
			if (btAdapter.isEnabled()) {
				// 蓝牙已打开，开始搜索
				startDiscovery();
			} else {
				// 用户没有授权打开蓝牙
				progressBar.setVisibility(View.INVISIBLE);
				statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_open_fail"));
			}
		}
	}

	private void startDiscovery() {
		statusText.setText(ResourceHelper.getResourceId(context, "string", "search_bluetooth"));
		// Skips the start call if a scan is already running, but the receiver below is registered
		// either way.
		if (!btAdapter.isDiscovering())
			btAdapter.startDiscovery();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);// 找到了设备
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 搜索结束
		// The DialogDismissListener gets this activity and is registered for both the device-found
		// and the discovery-finished broadcasts.
		receiver = new DialogDismissListener(this);
		registerReceiver(receiver, filter);
	}

	final void showDeviceList() {
		Log.d(TAG, "showBtDevList()");
		if (btDevices == null || btDevices.isEmpty()) {
			// 没找到任何设备
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceHelper.getResourceId(context, "string", "bluetooth_dev_not_found"));

		} else {
			tipLayout.setVisibility(View.GONE);
			devList.setVisibility(View.VISIBLE);
			BtDevAdapter adapter = new BtDevAdapter();
			devList.setAdapter(adapter);
			devList.setOnItemClickListener(new ScoreUpdateCallback(this));
		}
	}

	final void connectToDevice(BluetoothDevice device) {
		Log.d(TAG, "devName:" + device.getName());
		// The task gets the device, the book, this activity and the handler, and is kept in
		// sendTask.
		sendTask = new BluetoothSendTask(device, book, this,handler);
	}

	final void showConnectFailed() {
		Toast.makeText(this, ResourceHelper.getResourceId(context, "string", "bluetooth_connect_fail"), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the catch lets
		// super.onDestroy still run.
		if (receiver != null)
			try {
				unregisterReceiver(receiver);
			} catch (Exception e)
			{
			}
		super.onDestroy();
	}
}
