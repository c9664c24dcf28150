/*
 * Client for a TCP projection link: connect() and sendCommand() each start a new thread running
 * ConnectTask or CommandTask, while sendScreenshot() writes on the caller's thread. Every socket
 * write happens under sendLock, so handshake steps and frames do not interleave. Worker threads
 * report only by posting message numbers to MessageHandler, which turns them into
 * ConnectionListener2 callbacks; the expected order is connect, then the CMD_CONNECT, width and
 * height handshake, then frames.
 */
package com.elnoren.mobile.projector;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.io.EndianUtils;

public class ProjectorClient {

	int port;
	String host;
	/**
	 * Held by CommandTask and sendScreenshot for each whole write sequence, so a frame's header
	 * and payload cannot be split by another writer.
	 */
	Object sendLock = new Object();
	Socket socket;
	long lastSendTime;
	InputStream input;
	OutputStream output;
	DataOutputStream dataOutput;
	Handler handler;
	/**
	 * Set by close(); once true, writers that check it under sendLock return without touching the
	 * socket or posting a message.
	 */
	boolean closed;
	private ConnectionListener2 listener;

	public static final int CMD_CONNECT = 0x1;
	public static final int CMD_SEND_SIZE_X = 0x2;
	public static final int CMD_SEND_SIZE_Y = 0x3;
	public static final int PROTOCOL_VERSION_ACK = 0x6;
	public static final int CONNECT_TIMEOUT_MS = 15000;

	/**
	 * 0x101 is the 257 that CommandTask writes and expects echoed back.
	 */
	private static final int PROTOCOL_VERSION = 0x101;

	public ProjectorClient(String host, int port) {
		this.host = host;
		this.port = port;
		// Handler() binds to the current thread's Looper, so the client must be constructed on a
		// thread that has one, and listener callbacks run there.
		handler = new MessageHandler();
	}

	public void connect() {
		new Thread(new ConnectTask(this)).start();
	}

	public void sendCommand(int cmd, int param) {
		new Thread(new CommandTask(this, cmd, param)).start();
	}

	public void sendScreenshot(Object[] info, byte[] status) {
		Log.d("HW", "sendScreenshot start");
		if (info == null || info.length == 0 || status == null || status.length == 0) {
			return;
		}
		try {
			synchronized (sendLock) {
				if (closed) {
					return;
				}
				if (!isConnected()) {
					handler.sendEmptyMessage(MessageHandler.MSG_NOT_CONNECTED);
					return;
				}
				long time = System.currentTimeMillis();
				// Frame layout: little-endian int index length, little-endian int screenshot
				// length, one status byte, index bytes, screenshot bytes; a lone 1000-byte
				// screenshot makes 4+4+1+1000 = 1009 bytes.
				if (info.length == 1) {
					Log.d("HW", "no index");
					Log.d("HW", "index length : " + 0);
					Log.d("HW", "screenshot length : " + ((byte[]) info[0]).length);
					Log.d("HW", "compress status : " + status[0]);
					EndianUtils.writeSwappedInteger(output, 0);
					EndianUtils.writeSwappedInteger(output, ((byte[]) info[0]).length);
					dataOutput.writeByte(status[0]);
					dataOutput.write((byte[]) info[0]);
					dataOutput.flush();
				} else {
					// With a 40-byte index the same screenshot makes 4+4+1+40+1000 = 1049 bytes.
					Log.d("HW", "index");
					if (((byte[]) info[1]) == null) {
						Log.d("HW", "index length : " + 0);
					} else {
						Log.d("HW", "index length : " + ((byte[]) info[1]).length);
					}
					Log.d("HW", "screenshot length : " + ((byte[]) info[0]).length);
					Log.d("HW", "compress status : " + status[0]);
					if (((byte[]) info[1]) == null) {
						EndianUtils.writeSwappedInteger(output, 0);
						Log.d("HW", "index length : " +  0);
					} else {
						EndianUtils.writeSwappedInteger(output, ((byte[]) info[1]).length);
						Log.d("HW", "index length : " +  ((byte[]) info[1]).length);
					}
					EndianUtils.writeSwappedInteger(output, ((byte[]) info[0]).length);
					dataOutput.writeByte(status[0]);
					// A null index was written above with length 0, so no index bytes follow.
					if (((byte[]) info[1]) != null) {
						dataOutput.write(((byte[]) info[1]));
					}
					dataOutput.write(((byte[]) info[0]));
					dataOutput.flush();
				}
				Log.d("HW", "send time : " + (System.currentTimeMillis() - time));
				Log.d("HW", "sendScreenshot end");
			}
		} catch (OutOfMemoryError e) {
			// Out of memory drops this frame without notifying the listener; any other failure
			// posts MSG_SEND_FAILED.
			e.printStackTrace();
			System.gc();
			System.gc();
		} catch (Throwable e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MessageHandler.MSG_SEND_FAILED);
		}
	}

	public boolean isConnected() {
		// Requires a socket that exists, is not closed and has connected, so this is false before
		// ConnectTask creates one and after close().
		return socket != null && !socket.isClosed() && socket.isConnected();
	}

	public void close() {
		closed = true;
		try {
			if (socket != null && !socket.isClosed()) {
				socket.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setListener(ConnectionListener2 l) {
		// Must be set before connect(), because MessageHandler calls the listener without a null
		// check.
		listener = l;
	}

	private final class MessageHandler extends Handler {

		private static final int MSG_CONNECTED = 0x1;
		private static final int MSG_CONNECT_FAILED = 0x2;
		private static final int MSG_SIZE_Y = 0x3;
		private static final int MSG_READY = 0x4;
		private static final int MSG_SIZE_X = 0x5;
		private static final int MSG_SEND_FAILED = 0x6;
		private static final int MSG_NOT_CONNECTED = 0x7;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONNECTED:
				listener.onConnected();
				break;
			case MSG_CONNECT_FAILED:
				listener.onConnectFailed();
				break;
			case MSG_SIZE_Y:
				listener.onSizeY();
				break;
			case MSG_READY:
				listener.onReady();
				break;
			case MSG_SIZE_X:
				listener.onSizeX();
				break;
			case MSG_SEND_FAILED:
				listener.onSendFailed();
				break;
			case MSG_NOT_CONNECTED:
				listener.onNotConnected();
				break;
			}
		}
	}

	public interface ConnectionListener2 {
		void onConnected();

		void onConnectFailed();

		void onNotConnected();

		void onSizeX();

		void onSizeY();

		void onReady();

		void onSendFailed();
	}
}
