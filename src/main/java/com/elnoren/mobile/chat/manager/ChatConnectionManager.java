/*
 * Owns the app-wide IM client: it configures the client once, registers itself as the connection
 * listener, and logs in or out on request. Connection events become broadcasts: "success" on state
 * 4 and "failure" when the link is lost. On state 3 it queues a LoginRetryRunnable on a private
 * bounded pool, until logout2 shuts that pool down. The instance is a lazily built singleton, so
 * the context and user id captured on first use are kept for the life of the process.
 */
package com.elnoren.mobile.chat.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elnoren.mobile.login.SessionManager;
import com.ndk.cxim.CXIMChatManager;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMConfig;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.listener.ConnectionListener;
import com.ndk.cxim.room.CXIMChatRoomManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责im的连接和断开连接管理类
 */

public class ChatConnectionManager implements ConnectionListener {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	@SuppressLint("StaticFieldLeak")
	private volatile static ChatConnectionManager instance;

	@SuppressLint("StaticFieldLeak")
	private Context appContext;

	/**
	 * Read once when the singleton is built, so it keeps the user who was signed in at that first
	 * call.
	 */
	final String chatUid;

	/**
	 * At most 10 threads and 100 queued tasks; with DiscardPolicy a retry submitted beyond that is
	 * dropped silently rather than throwing.
	 */
	private final ExecutorService executor = new ThreadPoolExecutor(5, 10,
			30L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(100),
			new ThreadPoolExecutor.DiscardPolicy()
	);

	static final String TAG = ChatConnectionManager.class.getSimpleName();

	public static ChatConnectionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ChatConnectionManager.class) {
				if (instance == null)
					instance = new ChatConnectionManager(context);
			}
		}
		return instance;
	}


	private ChatConnectionManager(Context context) {
		// The application context is stored first because loadCurrentUid and getDbPath, called
		// next, both read it.
		this.appContext = context.getApplicationContext();
		this.chatUid = loadCurrentUid();
		initClient();
	}

	private void initClient() {
		CXIMConfig config = new CXIMConfig();
		config.Device = CXIMDefines.CXDevice.CXDevice_android;
		config.fileDir = getDbPath();
		Log.e(TAG, "=======the chat db path is : " + config.fileDir);
		// The delegate is set before init so connection callbacks raised during initialisation
		// already reach this listener.
		CXIMClient.getInstance().delegate = this;
		CXIMClient.getInstance().init(config);
	}

	public void logout2() {
		CXIMClient.getInstance().logout();
		// The pool cannot be restarted on this singleton, so after logout2 state-3 events no
		// longer queue retries.
		shutdownExecutor(executor);
	}

	private void shutdownExecutor(ExecutorService executor) {
		executor.shutdown(); // Disable new tasks from being submitted
		try {
			// Wait a while for existing tasks to terminate
			if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
				executor.shutdownNow(); // Cancel currently executing tasks
				// Wait a while for tasks to respond to being cancelled
				if (!executor.awaitTermination(1, TimeUnit.SECONDS))
					System.err.println("Pool did not terminate");
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			executor.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
	}

	public CXIMChatRoomManager getChatRoomManager() {
		return CXIMClient.getInstance().chatRoomManager;
	}

	public CXIMChatManager getChatManager() {
		return CXIMClient.getInstance().chatManager;
	}

	public boolean isConnected() {
		return CXIMClient.getInstance().isConnect();
	}

	public void login2(String uId) {
		CXIMClient.getInstance().login(uId);
		CXIMClient.getInstance().setIsAutoLoginObj(true);
	}

	private String loadCurrentUid() {
		SessionManager sessionManager = SessionManager.getInstance(appContext);
		return sessionManager.getCurrentUser().id;
	}

	/**
	 * Returns the parent of the app's files directory, that is the app's private data directory,
	 * as the client's storage folder.
	 */
	public String getDbPath() {
		File dir = appContext.getFilesDir();
		return dir.getParent();
	}

	@Override
	public void onConnectStateChanged(int state) {
		Log.i(TAG, "=========connect state | state: " + state);
		//4为登陆成功，3为登陆断开
		if (state == 4) {
			Log.i(TAG, "=======subscribe success");
			Intent intent = new Intent();
			intent.setAction("success");
			appContext.sendBroadcast(intent);
		} else if (state == 3) {
			Log.i(TAG, "=======subscribe failure");
			// 登录重试
			if (!executor.isShutdown()) {
				// A lost login is retried on the pool; once logout2 has shut it down, this step is
				// skipped.
				executor.execute(new LoginRetryRunnable(this));
			}
		}
	}

	@Override
	public void onConnectionLost() {
		// 监听服务器端连接状态
		Log.i(TAG, "=======lost connect");
		// The "failure" action lets receivers tell a dropped connection apart from the "success"
		// sent on login.
		Intent intent = new Intent();
		intent.setAction("failure");
		appContext.sendBroadcast(intent);
	}

	@Override
	public void onDisconnectState(int state) {
		Log.i(TAG, "=======disconnect state | state : " + state);
	}

}
