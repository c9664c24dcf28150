/*
 * Screen that runs a small web server over Wi-Fi and shows its address and upload progress.
 * onCreate registers a connectivity receiver that starts the server when Wi-Fi connects and stops
 * it when Wi-Fi is lost. As WebServerListener, the fragment turns each server callback into a
 * numbered message for UiHandler. The server field is shared by the receiver, refreshState,
 * stopServer and onDestroy; each of the stopping paths sets it to null after stopping.
 */
package com.elnoren.bookshelf.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.bookshelf.wifi.util.WifiUtil;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.ResourceHelper;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class WifiSendFragment extends BaseFragment implements View.OnClickListener, WebServerListener {
	private ImageView backButton;

	/**
	 * Package-private so UiHandler can write to these views directly.
	 */
	TextView addressView, wifiNameView, pcInputView, wifiStateView;

	TextView sendStateView,sendTipView;
	ProgressBar progressBar;
	LinearLayout connectLayout;
	CirceScaleView circeView;
	private SimpleWebServer server;
	Context hostContext;
	/**
	 * Upload tallies updated by UiHandler and shown in the tip text.
	 */
	int successCount=0;
	int failCount =0;
	/**
	 * Injected by Guice and passed to each SimpleWebServer this fragment creates.
	 */
	@Inject
	private ShelfDao bookShlefDao;
	@Inject
	private BookDao bookDao;
	@Inject
	@Named("uniqueId")
	private String uniqueId;
	/**
	 * wifi网络广播
	 */
	private WebNetBroadcastReceiver receiver = new WebNetBroadcastReceiver();
	private IntentFilter intentFilter;
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * builds the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new UiHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostContext = getActivity();
		intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		hostContext.registerReceiver(receiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceHelper.getLayoutResId(hostContext,"wifi_send_fragment"), null);
		initViews(view);
		// refreshState needs the views that initViews finds, so it must come after it.
		refreshState();
		setListeners();
		return view;
	}

	private void initViews(View rootView) {
		this.backButton = (ImageView) findView(rootView, ResourceHelper.getResId(hostContext,"id","btnBack"));
		this.pcInputView = (TextView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "tv_pc_input"));
		this.addressView = (TextView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "tv_severAddress"));
		this.wifiStateView = (TextView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "tv_wifi_open_state"));
		this.wifiNameView = (TextView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "tv_wifi_name"));
		this.sendStateView = (TextView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "tvSendState"));
		this.sendTipView = (TextView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "tvSendTip"));
		this.progressBar =(ProgressBar) findView(rootView,ResourceHelper.getResId(hostContext, "id", "upload_proBar"));
		this.connectLayout = (LinearLayout) findView(rootView,ResourceHelper.getResId(hostContext, "id", "llWifi_connnect"));
		this.circeView = (CirceScaleView) findView(rootView,ResourceHelper.getResId(hostContext, "id", "circeView"));
	}

	private void setListeners() {
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getResId(hostContext,"id","btnBack")) {
			getActivity().finish();
		}
	}

	/**
	 * WIFI连接状态
	 */
	public class WebNetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (WifiUtil.isWifiConnected(hostContext)) {
					// startServer itself acts only when no server is held.
					if (server == null||!server.isAlive())
						startServer();
				} else {
					// wifi未连接，关闭服务
					if (server != null) {
						server.stop();
						// Dropping the reference lets the next connected broadcast build a fresh
						// server.
						server = null;
					}
					handler.sendEmptyMessage(7);
				}
			}
		}
	}

	/**
	 * 刷新状态
	 */
	public void refreshState() {
		if (WifiUtil.isWifiConnected(hostContext)) {
			// Placeholder until onServerStarted posts the real text.
			pcInputView.setText("正在获取地址..");
			startServer();
		} else {
			pcInputView.setText("");
			wifiStateView.setText("WIFI服务未开启");
		}
	}

	/**
	 * 连接wifi成功后，开启服务
	 */
	public void startServer() {
		if (server == null){
			if(server ==null){
				// Binds to the current Wi-Fi IP, which both callers request only while Wi-Fi is
				// connected.
				server = new SimpleWebServer(WifiUtil.getWifiIp(hostContext), bookShlefDao,
						bookDao, this, uniqueId,hostContext);
			}
			if (!server.isAlive()) {
				try {
					server.start();
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException from start is reported on screen; other failures are only
					// logged.
					pcInputView.setText("创建服务失败");
				} catch (Exception e){
					Log.e("server",e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (server != null) {
			server.stop();
			server = null;
		}
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered would throw.
		hostContext.unregisterReceiver(receiver);
	}

	@Override
	public void resetUpload() {

	}

	@Override
	public void onServerStarted(int port) {
		// The int port is boxed into obj and read back by UiHandler case 0.
		handler.obtainMessage(0, port).sendToTarget();
	}

	@Override
	public void stopServer() {
		server.stopServer();
		// Cleared so a later Wi-Fi broadcast or refreshState can create a new server.
		server = null;
	}

	@Override
	public void onClientConnected() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onUploadProgress(long totalBytesRemaining, long totalBytes) {
		// Byte counts are narrowed to int to fit Message's arg1 and arg2; UiHandler divides arg1
		// by arg2 for the percentage.
		handler.obtainMessage(4, (int) totalBytesRemaining, (int) totalBytes).sendToTarget();
	}

	@Override
	public void onUploadFailed(Throwable error, String url) {
		handler.obtainMessage(5,url).sendToTarget();
	}

	@Override
	public void onUploadStarted(long totalBytes) {
		// totalBytes is not passed on; the handler only starts the animation and shows the bar.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onStatusChanged(String msg) {
		handler.obtainMessage(3, msg).sendToTarget();
	}

	@Override
	public void onUploadSucceeded(String fileName) {
		handler.obtainMessage(6, fileName).sendToTarget();
	}
}
