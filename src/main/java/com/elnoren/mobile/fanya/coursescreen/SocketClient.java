/*
 * TCP client for the projector link that runs each connect or send on a new thread and reports
 * back through a Handler, so SocketListener callbacks run on the thread that created the client.
 * connect opens the socket through ConnectTask; sendCommand and sendJson use it through QueryTask
 * and SendJsonTask, which share the socket, streams and flags as package fields. connecting and
 * sending are set before each thread starts and cleared by the task, which lets callers poll
 * isConnecting and isSending. setListener must be called before the first event is handled.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <b>功能描述：socket客户端</b>
 */
public class SocketClient {
	/**
	 * Connect timeout in milliseconds (15000).
	 */
	public static final int CONNECT_TIMEOUT = 15 * 1000;
	/** 服务端地址 */
	String host;
	/** 服务端端口 */
	int port;
	/** 服务端回调 */
	private SocketListener listener;
	/**
	 * Handler() binds to the Looper of the thread constructing the client, and throws if that
	 * thread has none.
	 */
	private EventHandler eventHandler = new EventHandler();
	/** 是否正在建立连接 */
	boolean connecting;
	/** 是否正在发送消息 */
	boolean sending;
	/** socket客户端 */
	Socket socket;
	/** 输出流 */
	OutputStream output;
	/** 输入流 */
	InputStream input;
	private ServerSocket serverSocket;

	public SocketClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Sets the flag before starting the thread, so isConnecting is already true when this returns.
	 */
	public void connect() {
		connecting = true;
		new Thread(new ConnectTask(this)).start();
	}

	public void sendCommand(Cmd cmd) {
		sending = true;
		new Thread(new QueryTask(this, cmd)).start();
	}
	
	public void sendJson(Cmd cmd) {
		sending = true;
		new Thread(new SendJsonTask(this, cmd)).start();
	}

	/**
	 * Sends no Cmd, so the listener's onSendFailed receives null.
	 */
	final void postSendFailed() {
		Message msg = Message.obtain();
		msg.what = EventHandler.MSG_SEND_FAILED;
		eventHandler.sendMessage(msg);
	}
	
	final void postResponse(Cmd cmd) {
		Message msg = Message.obtain();
		msg.what = EventHandler.MSG_RESPONSE;
		msg.obj = cmd;
		eventHandler.sendMessage(msg);
	}

	final void postCmdFailed(Cmd cmd) {
		Message msg = Message.obtain();
		msg.what = EventHandler.MSG_CMD_FAILED;
		msg.obj = cmd;
		eventHandler.sendMessage(msg);
	}

	/**
	 * Both objects travel as Parcelables in the message bundle under "info" and "cmd", which is
	 * why ResultItem and Cmd are Parcelable.
	 */
	final void postResult(ResultItem item, Cmd command) {
		Message msg = Message.obtain();
		msg.what = EventHandler.MSG_RESULT;
		Bundle data = new Bundle();
		data.putParcelable("info", item);
		data.putParcelable("cmd", command);
		msg.setData(data);
		eventHandler.sendMessage(msg);
	}

	final void postConnectFailed() {
		eventHandler.sendEmptyMessage(EventHandler.MSG_CONNECT_FAILED);
	}

	final void postConnected() {
		eventHandler.sendEmptyMessage(EventHandler.MSG_CONNECTED);
	}

	/**
	 * isConnected alone stays true after close, so the isClosed check is what rules out a closed
	 * socket.
	 */
	public boolean isConnected() {
		return (socket != null) && !socket.isClosed() && socket.isConnected();
	}

	/**
	 * Closing the socket also closes its streams; errors are only logged.
	 */
	public void disconnect() {
		if (isConnected()) {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callbacks delivered on the client's creating thread through EventHandler.
	 */
	public interface SocketListener {
		void onConnected();

		void onConnectFailed();

		void onResult(ResultItem item, Cmd cmd);

		void onCmdFailed(Cmd command);

		void onResponse(Cmd cmd);

		void onSendFailed(Cmd cmd);
	}

	/**
	 * Dispatches each message type to the matching listener method and ignores unknown types.
	 */
	private final class EventHandler extends Handler {
		public static final int MSG_CONNECTED = 0x1;
		public static final int MSG_CONNECT_FAILED = 0x2;
		public static final int MSG_RESULT = 0x3;
		public static final int MSG_CMD_FAILED = 0x4;
		public static final int MSG_RESPONSE = 0x5;
		public static final int MSG_SEND_FAILED = 0x6;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONNECTED:
				listener.onConnected();
				break;
			case MSG_CONNECT_FAILED:
				listener.onConnectFailed();
				break;
			case MSG_RESULT:
				Bundle data = msg.getData();
				// With a null bundle, onResult is not called.
				if (data != null) {
					ResultItem item = data.getParcelable("info");
					Cmd cmd = data.getParcelable("cmd");
					listener.onResult(item, cmd);
				}
				break;
			case MSG_CMD_FAILED:
				listener.onCmdFailed((Cmd) msg.obj);
				break;
			case MSG_RESPONSE:
				listener.onResponse((Cmd) msg.obj);
				break;
			case MSG_SEND_FAILED:
				listener.onSendFailed((Cmd) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	public void setListener(SocketListener listener) {
		this.listener = listener;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isSending() {
		return sending;
	}
}
