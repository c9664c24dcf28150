package com.elnoren.booktransfer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.document.Book;
import com.elnoren.reader.bitmap.StoragePaths;
import com.elnoren.bookshelf.wifi.util.WifiUtil;
import com.google.inject.Inject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONObject;

import roboguice.service.RoboIntentService;

public class AcceptFileService extends RoboIntentService {

	private static final String TAG = "AcceptFileService";

	/**
	 * Read by the Wi-Fi accept loop; onDestroy clears it before closing the sockets.
	 */
	boolean running = true;
	BluetoothServerSocket bluetoothServerSocket;
	private ServerSocket wifiServerSocket;
	
	/**
	 * Sessions not yet finished or cancelled, found by book ssid from the listener thread, the
	 * receiver and onStart.
	 */
	List<TransferSession> clients;

	BluetoothAdapter bluetoothAdapter;
	private WifiManager wifiManager;
	private MulticastSocket multicastSocket;

	private Thread bluetoothThread;

	private Boolean lock = true;

	private BroadcastReceiver receiver;

	@Inject
	BookStore bookInfoUtil;

	private Timer multicastTimer;
	private Timer wifiTimer;

	/**
	 * Creates an IntentService.
	 * 
	 * @param name
	 *            Used to name the worker thread, important only for debugging.
	 */
	public AcceptFileService(String name) {
		super(name);
	}

	/**
	 * 默认构造
	 */
	public AcceptFileService() {
		this(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate...");
		clients = new Vector<TransferSession>();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
			startBluetoothListener();
		}

		receiver = new AcceptServiceReceiver(this);
	}

	final boolean isWifiConnected() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiManager.isWifiEnabled()
		&& wifiInfo!=null && wifiInfo.getBSSID() != null;
	}

	/**
	 * 按 ssid 查找传输会话
	 */
	TransferSession findTaskBySsid(String ssid) {
		// Returns the first session whose book ssid equals the argument, a null ssid matching a
		// null book ssid; sessions without a book are skipped, and no match gives null.
		TransferSession session = null;
		for (TransferSession client : clients) {
			Book book = client.getBook();
			if (book != null && (ssid == null ? book.ssid == null : ssid.equals(book.ssid))) {
				session = client;
				break;
			}
		}

		return session;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(TAG, "onRebind...");
		super.onRebind(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent...");
		// Set before registerReceiver so that isWifiConnected, called from the receiver, finds it
		// assigned.
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elnoren.acceptcontrol");
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(receiver, filter);

		startWifiListeners();

		// Keeps onHandleIntent from returning; an IntentService stops itself once its last intent
		// is handled, which would tear the listeners down through onDestroy.
		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setIntentRedelivery(boolean enabled) {
		Log.d(TAG, "setIntentRedelivery...");
		super.setIntentRedelivery(enabled);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "onStart...");
		super.onStart(intent, startId);
		// op 15 with a serialized Book under book starts that book's pending session, alongside
		// the normal intent queueing done by super.onStart.
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			int op = bundle.getInt("op", -1);
			if (op == 15) {
				Book book = (Book) bundle.getSerializable("book");
				startTransfer(book);
			}
		}

	}
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy...");
		// Cleared first so the accept loop stops; closing the server socket in stopWifiListener
		// makes a blocked accept throw, which also ends that loop.
		running = false;
		unregisterReceiver(receiver);
		stopBluetoothListener();
		stopWifiListener();
		leaveMulticastGroup();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind...");
		return super.onBind(intent);
	}

	private String getUserName() {
		// Returns the username from the stored JSON user info, or null when it is blank or absent
		// or the JSON fails to parse.
		String userInfo = StoragePaths.getUserInfo();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(userInfo);
		} catch (Exception e) {
		}
		if (null != jsonObject) {
			String userName = jsonObject.optString("username");
			if (null != userName && !"".equals(userName.trim())) {
				Log.d(TAG, "userName:" + userName);
				return userName;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private String getDeviceName() {
		return android.os.Build.MODEL + "-" + android.os.Build.ID;
	}

	/**
	 * 蓝牙监听
	 */
	final void startBluetoothListener() {
		bluetoothThread = new Thread(new BluetoothAcceptRunnable(this));
		bluetoothThread.start();
	}

	final void stopBluetoothListener() {
		if (bluetoothThread != null && !bluetoothThread.isInterrupted()) {
			Log.d(TAG, "stopBluetoothListener..");
			bluetoothThread.interrupt();
		}

		if (bluetoothServerSocket != null) {
			try {
				bluetoothServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	final void startWifiListeners() {
		// Only a part whose socket is null or closed is restarted, so repeated Wi-Fi broadcasts do
		// not rebind ports; any pending timer is cancelled before the new one is scheduled.
		if (null == multicastSocket || multicastSocket.isClosed()) {
			if (null != multicastTimer) {
				multicastTimer.cancel();
			}
			multicastTimer = new Timer();
			multicastTimer.schedule(new StopServiceTask(this), 3000);
		}
		if (null == wifiServerSocket || wifiServerSocket.isClosed()) {
			if(null != wifiTimer) {
				wifiTimer.cancel();
			}
			wifiTimer = new Timer();
			wifiTimer.schedule(new WifiListenTask(), 300);
		}
	}
	
	class WifiListenTask extends TimerTask {

		@Override
		public void run() {
			try {
				// Bound on every run, and the loop holds the timer thread for as long as it runs.
				wifiServerSocket = new ServerSocket(20386);
				Log.d(TAG, "start wifi listener!");
				while (running) {
					Socket socket = wifiServerSocket.accept();
					try {
						// A peer that sends no command within 6 s makes readInt throw; the inner
						// catch closes only that socket and accepting goes on.
						socket.setSoTimeout(6000);
						DataInputStream input = new DataInputStream(socket.getInputStream());
						int cmd = input.readInt();
						Log.d(TAG, "cmd:" + cmd);
						switch (cmd) {
						case 2:// 下载book
							// This socket now belongs to the session, which runs on its own thread
							// until commands 3 to 5 refer to it.
							TransferSession session = new TransferSession(bookInfoUtil, socket,
									AcceptFileService.this);
							new Thread(new SessionAcceptRunnable2(this, session)).start();
							clients.add(session);
							break;
						case 3:
							// Commands 3 to 5 name the session by book ssid, sent as a writeUTF
							// string.
							String ssid = input.readUTF();
							session = findTaskBySsid(ssid);
							if (session == null) {
								socket.close();
								break;
							}
							session.attachSocket(socket); // 完成后更新
							session.acceptCover();
							clients.remove(session);
							break;
						case 4:
							ssid = input.readUTF();
							session = findTaskBySsid(ssid);
							if (session == null) {
								socket.close();
								break;
							}
							session.finishAccept();
							clients.remove(session);
							break;
						case 5:
							ssid = input.readUTF();
							session = findTaskBySsid(ssid);
							if (session != null) {
								// The socket is closed whether or not a session matched.
								session.cancel();
								clients.remove(session);
							}
							socket.close();
							break;
						default:
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						try {
							socket.close();
						} catch (IOException ignored) {
						}
					}
				}
			} catch (IOException e) {
				// Bind failures and a closed server socket end the task here; it does not restart
				// itself.
				e.printStackTrace();
			}
		}

	}

	/**
	 * wifi UDP监听线程主体
	 */
	final void createWifiUdpListener() {
		try {
			InetAddress mcastaddr = InetAddress
					.getByName("224.0.0.122");

			multicastSocket = new MulticastSocket(20453);

			multicastSocket.joinGroup(mcastaddr);
			// Only the sender's address is used; the packet content is never read, and bytes
			// beyond 200 are dropped.
			byte data[] = new byte[200];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			while (true) {
				multicastSocket.receive(packet);
				InetAddress clientAddr = packet.getAddress();
				// Packets from this device are skipped; each other sender is handled on a new
				// thread so receiving continues.
				if (!isOwnAddress(clientAddr)) {
					new Thread(new ClientAddressRunnable(this, clientAddr))
							.start();
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "createWifiUdpListener error!", e);
		} finally {
			leaveMulticastGroup();
		}
	}

	private void leaveMulticastGroup() {
		InetAddress mcastaddr = null;
		try {
			mcastaddr = InetAddress
					.getByName("224.0.0.122");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		if (null != multicastSocket) {
			try {
				multicastSocket.leaveGroup(mcastaddr);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Closing also makes a blocked receive in createWifiUdpListener throw, which ends that
			// loop.
			multicastSocket.close();
		}

	}

	/**
	 * 返回usernmae
	 */
	void returnUserName(InetAddress clientAddr) {
		Log.d(TAG, "returnUserName:" + clientAddr.toString());
		Socket socket = null;
		DataOutputStream output = null;
		try {
			// Connects back to the sender on port 20389 and writes one writeUTF string: the stored
			// user name, or the device name when there is none.
			socket = new Socket(clientAddr, 20389);
			output = new DataOutputStream(socket.getOutputStream());
			String temp = getUserName();
			if (null == temp) {
				temp = getDeviceName();
			} 
			output.writeUTF(temp);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 暂停wifi监听器
	 */
	private void stopWifiListener() {
		if (null != wifiServerSocket) {
			try {
				wifiServerSocket.close();
				// Nulled so startWifiListeners binds a new socket on the next Wi-Fi broadcast.
				wifiServerSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (wifiTimer != null) {
			wifiTimer.cancel();
			wifiTimer = null;
		}
	}

	/**
	 * 返回发送者的地址是否是自己.
	 */
	private boolean isOwnAddress(InetAddress clientAddr) {
		// Compares the sender with this device's DHCP address via ipToString; if that address
		// cannot be resolved, the sender counts as foreign.
		DhcpInfo info = wifiManager.getDhcpInfo();
		String ip = WifiUtil.ipToString(info.ipAddress);
		boolean myMsg = false;
		try {
			InetAddress myAddress = InetAddress.getByName(ip);
			if (myAddress.equals(clientAddr)) {
				myMsg = true;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return myMsg;
	}

	private void startTransfer(Book book) {
		Log.d(TAG, "book:" + book.ssid + ";" + book.title);
		// Only a session already opened by command 2 for this ssid is started.
		TransferSession session = findTaskBySsid(book.ssid);
		if (null != session) {
			new Thread(new SessionStartRunnable(this, session)).start();
		}

	}

}
