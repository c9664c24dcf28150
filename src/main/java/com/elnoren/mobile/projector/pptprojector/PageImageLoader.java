/*
 * Receives page images pushed by a remote sender over TCP and stores each one as a JPEG file,
 * reporting progress to a listener. start() runs ServerListenTask, which accepts connections and
 * hands each socket to a ClientReader thread. The reader decodes frames and saves images while
 * posting status codes to handler. PageHandler turns those codes into Listener calls on the thread
 * that built this loader. setListener must come before start, because both paths call listener
 * directly. stop() closes both sockets, which makes any blocked accept or read throw.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class PageImageLoader {

	private static final String TAG = "ProjectorClientForPC";
	private int port;
	private String host;
	private byte[] buffer;
	private Activity activity;
	public OutputStream output;
	public InputStream input;
	Socket socket;
	ServerSocket serverSocket;
	boolean stopped;
	Listener listener;
	Object lock = new Object();
	Handler handler;
	/**
	 * The page number threshold/3, using integer division, triggers MSG_SEND_SUCCESS; threshold 9
	 * and threshold 10 both pick page 3.
	 */
	private int threshold;
	public DataOutputStream dataOutput;
	
	public PageImageLoader(Activity activity, int threshold) {
		this.activity = activity;
		this.threshold = threshold;
		// Handler() binds to the constructing thread's Looper, so the constructor must run on a
		// thread with one, and Listener callbacks are delivered there.
		handler = new PageHandler();
    }
	
	public void start() {
		new Thread(new ServerListenTask(this)).start();
	}
	
	public class PageHandler extends Handler {
		
		public static final int MSG_CONNECTED = 0;
		public static final int MSG_CONNECT_FAILED = 1;
		public static final int MSG_STOPPED = 3;
		public static final int MSG_ERROR = 4;
		public static final int MSG_SEND_SUCCESS = 5;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_SUCCESS:
				listener.onSendSuccess();
				break;
			case MSG_CONNECTED:
				listener.onConnected();
				break;
			case MSG_CONNECT_FAILED:
				listener.onConnectFailed();
				break;
			case MSG_STOPPED:
				listener.onStopped();
				break;
			case MSG_ERROR:
				listener.onError();
				break;
			default:
				break;
			}
		}
	}
	
	private void saveImage(int page, byte[] byteArr, int length) {
        try {
            // Each page goes to ppt_temp/<page>.jpg under the app base directory, and a repeated
            // page number replaces the earlier file.
            File tempFile = new File(com.elnoren.util.AppPaths.baseDir, File.separator + "ppt_temp" + File.separator + page + ".jpg");
            if(!tempFile.getParentFile().exists())
            	tempFile.getParentFile().mkdirs();
            if(tempFile.exists())
            	tempFile.delete();
			FileOutputStream outStream = new FileOutputStream(tempFile);
			outStream.write(byteArr);  
			outStream.close(); 

        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed write loses only that page and the
            // reader keeps going.
            e.printStackTrace();
        }
    }
	
	public void notifyListener(int page, int messageType) {
		// Each call starts its own thread, and the page argument is not passed on.
		new Thread(new MessageDispatchTask(this, messageType)).start();
	}
	
	private static byte[] readBytes(InputStream in, int length) throws IOException {
		// Reads exactly length bytes, looping because read may return fewer than asked. For
		// example, length 20000 takes at least three reads of up to 8192, 8192 and 3616 bytes. A
		// stream that ends early throws EOFException, and length 0 returns an empty array.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n == -1)
				throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	final class ClientReader extends Thread {
		Socket socket;
		ClientReader(Socket socket) {
			this.socket = socket;
		}
		
		@Override
		public void run() {
			InputStream input;
			try {
				input = socket.getInputStream();
				// Frames use little-endian 32-bit ints: a command and a header length, then, for
				// command 22, a run of page/length pairs, each followed by length image bytes. Any
				// other command reads nothing more.
				int command = org.apache.commons.io.EndianUtils.readSwappedInteger(input);
				// header length, not used
				org.apache.commons.io.EndianUtils.readSwappedInteger(input);
				
				if(command == 22) {
					while(true) {
						int page = org.apache.commons.io.EndianUtils.readSwappedInteger(input);
						int length = org.apache.commons.io.EndianUtils.readSwappedInteger(input);
						// A length of -1 closes both sockets and reports MSG_ERROR to the
						// listener.
						if(length == -1) {
							PageImageLoader.this.stop();
							handler.sendEmptyMessage(PageHandler.MSG_ERROR);
							break;
						}
						// Success is posted when this page's header arrives, before its image
						// bytes are read or saved.
						if(page == threshold /3) {
							handler.sendEmptyMessage(PageHandler.MSG_SEND_SUCCESS);
						}
						// A length of 0 reads nothing and moves to the next header. Negative
						// lengths other than -1 end the loop without any message.
						if(length != 0) {
							if(length < 0)
								break;
							byte[] byteArr = readBytes(input, length);
			            	saveImage(page, byteArr, byteArr.length);
						}
					}
				}
			} catch(Exception e) {
				// EOF, a closed socket or a failed read lands here and is reported as MSG_ERROR.
				e.printStackTrace();
				handler.sendEmptyMessage(PageHandler.MSG_ERROR);
			}
		}
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public void stop() {
		// Only the most recently accepted socket is held, so only the latest ClientReader's read
		// is cut off. Closing serverSocket makes ServerListenTask's accept throw, which leads to
		// its onConnectFailed call.
		if(socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Callbacks come through PageHandler on the handler's thread, except onConnectFailed, which
	 * ServerListenTask also calls directly on its listening thread.
	 */
	public interface Listener {
		public void onConnected();
		public void onConnectFailed();
		public void onStopped();
		public void onError();
		public void onSendSuccess();
	}
	
}
