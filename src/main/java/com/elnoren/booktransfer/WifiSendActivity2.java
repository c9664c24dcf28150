/*
 * Screen that finds peers on the local Wi-Fi network and sends them a Book taken from the
 * launching intent. checkWifi either asks the user to enable Wi-Fi or calls startSearch.
 * startSearch clears wifiDevices and, on two separate Timer threads, multicasts this device's IP
 * and opens a TCP listener. Each peer that connects sends a name, stored with its address. After
 * 8000 ms ServerCloseTask closes the listener and message 3 makes WifiSendHandler call
 * showDeviceList on the main thread. Tapping a peer starts a WifiSendTask on a new thread and
 * finishes the screen.
 */
package com.elnoren.booktransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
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

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.document.Book;
import com.elnoren.bookshelf.wifi.util.WifiUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class WifiSendActivity2 extends BaseActivity2 {

	WifiManager wifiManager;

	TextView statusText;
	LinearLayout sendWindow;

	/**
	 * Replaced with a fresh Vector by each startSearch; connection threads add to it concurrently
	 * through Vector's synchronized methods.
	 */
	List<PeerAddress> wifiDevices;
	Context context;

	/**
	 * A WifiSendHandler created on the main thread in onCreate, so messages posted from Timer
	 * threads are handled on the main thread.
	 */
	Handler handler;

	private static final String TAG = "WifiSendActivity";
	private LinearLayout outerLayout;
	private ProgressBar progressBar;
	private LinearLayout tipLayout;
	private ListView devList;
	private Book book;
	private TextView bookOnSendText;

	final void showDeviceList() {
		Log.d(TAG, "showWifiDevList()");
		if (wifiDevices == null || wifiDevices.isEmpty()) {
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceHelper.getResourceId(context, "string", "wifi_dev_not_found"));
		} else {
			Log.d(TAG, "wifiCount:" + wifiDevices.size());
			tipLayout.setVisibility(View.GONE);
			devList.setVisibility(View.VISIBLE);
			WifiDevAdapter adapter = new WifiDevAdapter();
			devList.setAdapter(adapter);
			devList.setOnItemClickListener(new WifiDeviceClickListener(this));
		}
	}

	void connectToDevice(PeerAddress peer) {
		Log.d(TAG, "userName:" + peer.getName());
		// Sends to port 20386 on the peer's address, a different port from the 20389 this screen
		// listens on.
		InetSocketAddress addr = new InetSocketAddress(peer.getAddress(), 20386);
		Context ctx = this.getApplicationContext();
		// The application context is passed because this activity finishes right after the thread
		// starts, while the task keeps running.
		WifiSendTask task = new WifiSendTask(addr, book,ctx);
		new Thread(task).start();
		finish();
	}

	class WifiDevAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return wifiDevices.size();
		}

		@Override
		public Object getItem(int idx) {
			return wifiDevices.get(idx);
		}

		@Override
		public long getItemId(int idx) {
			return 0;
		}

		@Override
		public View getView(int idx, View view, ViewGroup group) {
			if (view == null) {
				view = WifiSendActivity2.this.getLayoutInflater().inflate(ResourceHelper.getResourceId(group.getContext(), "layout", "file_send_item"), null);
			}
			TextView tv = (TextView) view.findViewById(ResourceHelper.getResourceId(WifiSendActivity2.this, "id", "tv_item"));
			Log.d(TAG, "wifiDev:" + wifiDevices.get(idx));
			tv.setText(wifiDevices.get(idx).getName());
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		setContentView(ResourceHelper.getResourceId(this, "layout", "activity_wifi_send_file"));
		initViews();
		Bundle bundle = getIntent().getExtras();
		book = (Book) bundle.getSerializable("book");
		String str = bookOnSendText.getText().toString();
		bookOnSendText.setText(String.format(str, book.title));
		// Must be set before checkWifi, because startSearch posts message 4 through it straight
		// away.
		handler = new WifiSendHandler(this);
		this.outerLayout.setOnTouchListener(new SendWindowTouchListener(this));

		checkWifi();
	}

	private void initViews() {
		bookOnSendText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "book_on_send"));
		progressBar = (ProgressBar) findViewById(ResourceHelper.getResourceId(this, "id", "wifi_pro"));
		statusText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "wifi_status"));
		tipLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "wifi_tip"));
		devList = (ListView) findViewById(ResourceHelper.getResourceId(this, "id", "wifi_list"));
		outerLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_bs"));
		sendWindow = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_booksend"));
	}

	/**
	 * 检测wlan是否开启，未开启时提示用户打开
	 */
	private boolean checkWifi() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);// 获取wifi管理对象
		if (!wifiManager.isWifiEnabled()) {
			// wifi没有启动，就提示用户去打开
			AlertDialog mDialog = new AlertDialog.Builder(this)
					.setTitle(ResourceHelper.getResourceId(context, "string", "info"))
					.setCancelable(false)
					.setMessage(ResourceHelper.getResourceId(context, "string", "wifi_not_open"))
					.setPositiveButton(ResourceHelper.getResourceId(context, "string", "yes"),
							new EnableWifiClickListener(this))
					.setNegativeButton(ResourceHelper.getResourceId(context, "string", "cancel"),
							new CancelClickListener2(this))
					.create();
			// The dialog is not cancelable, so its two buttons are the only ways out: yes enables
			// Wi-Fi and searches, cancel finishes the screen.
			mDialog.show();
			WindowTracker.getInstance().onDialogShown(mDialog);

		} else {
			startSearch(100);
		}
		return true;
	}

	void startSearch(int delayMillis) {
		wifiDevices = new Vector<PeerAddress>();
		handler.sendEmptyMessage(4);
		// Two Timers mean two threads: the listener blocks its thread for the whole window, so the
		// one-shot broadcast needs its own thread to run alongside it.
		new Timer().schedule(new StartSearchTask(this), delayMillis);
		new Timer().schedule(new BroadcastTask(this), delayMillis);
	}

	final void sendBroadcast() {
		Log.d(TAG, "sendNetBroadcast....");
		String ip = WifiUtil.ipToString(wifiManager.getDhcpInfo().ipAddress);

		MulticastSocket ms = null;
		InetAddress destAddr = null;
		try {
			destAddr = InetAddress.getByName("224.0.0.122");
			ms = new MulticastSocket(20453);
			ms.joinGroup(destAddr);
			ms.send(new DatagramPacket(ip.getBytes(), ip.length(), destAddr, 20453));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// ms is only non-null once destAddr has resolved, so leaveGroup never receives null;
			// the socket is closed even if leaving fails.
			if (ms != null) {
				try {
					ms.leaveGroup(destAddr);
				} catch (IOException e) {
					e.printStackTrace();
				}
				ms.close();
			}
		}
	}

	final void listenForConnections() {
		try {
			ServerSocket server = new ServerSocket(20389);
			// Scheduled before the loop, so the listener stays open for about 8000 ms; if the
			// ServerSocket constructor throws, this task is never scheduled and message 3 is never
			// posted.
			new Timer().schedule(new ServerCloseTask(this, server), 8000);
			// The loop ends only when accept throws; ServerCloseTask closing the socket makes
			// accept throw a SocketException, which is an IOException and is caught below.
			for (;;) {
				Socket client;
				client = server.accept();
				// 接受了来自客户端的请求
				new Thread(new ClientHandlerRunnable(this, client)).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void readDeviceInfo(Socket client) {
		DataInputStream dis = null;
		try {
			String userName;
			dis = new DataInputStream(client.getInputStream());
			// readUTF expects a two-byte length followed by modified UTF-8, as
			// DataOutputStream.writeUTF produces: writeUTF("tab") sends 0x00 0x03 and then the
			// three letters.
			userName = dis.readUTF();
			// The peer is recorded with the address the connection came from; a failed read adds
			// nothing.
			PeerAddress peer = new PeerAddress(userName, client.getInetAddress());
			wifiDevices.add(peer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dis != null)
				try {
					// Closing the socket's input stream also closes the socket itself.
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
