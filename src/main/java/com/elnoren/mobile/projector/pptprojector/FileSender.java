/*
 * Manages one socket connection that uploads a file to the projector host and reports progress to
 * a FileSenderListener. start2 connects on a new thread (SenderConnectTask), which fills socket,
 * input, output and dataOutput. sendRequestAsync then runs SendFileTask, which calls sendFile
 * while holding lock. sendFile writes a header with the file's MD5 and length, then reads the
 * reply and either uploads the bytes or takes a page count directly. Results reach the listener
 * through FileSenderHandler, except onPageCount, which is called on the worker thread; close sets
 * closed so later tasks skip their work.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd2;
import com.gartetor.util.Md5Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.io.EndianUtils;

public class FileSender {
	public static final int CONNECT_TIMEOUT = 15000;
	/**
	 * Set by close and checked by SendFileTask under lock; once true, send tasks that start later
	 * do nothing.
	 */
	boolean closed;
	Socket socket;
	/**
	 * Held by SendFileTask for its whole exchange and by close around socket.close, so a close
	 * from another thread waits for a transfer in progress.
	 */
	Object lock;
	public OutputStream output;
	public InputStream input;
	String host;
	int port;
	public DataOutputStream dataOutput;
	Activity activity;
	// 监听接口
	private FileSenderListener listener;

	public interface FileSenderListener {

		void onConnected();   //连接成功

		void onConnectFailed();//连接失败

		void onDisconnected();//连接已断开

		void onError();//传输异常

		void onSendSuccess();//传输成功

		void onPageCount(int page);//返回页数

		void onSendFailed();//传输失败

		void onRejected();//服务器端拒绝传输
	}
	
	public void setListener(FileSenderListener listener){
	this.listener=listener;
		
	};


	/**
	 * The handler is created here, so listener callbacks run on the looper of the thread that
	 * constructs the FileSender.
	 */
	public FileSender(String host,int port, Activity act){
		this.lock=new Object();
		this.port=port;
		this.host=host;
		activity=act;
		handler=new FileSenderHandler();
	}
	
	public Handler handler; 
	
	/**
	 * Maps each message code to one listener call; MSG_READY and MSG_CONNECTED both lead to
	 * onConnected, and unknown codes are ignored. The listener must be set before the first
	 * message arrives.
	 */
	public final class FileSenderHandler extends Handler{
		public static final int MSG_CONNECTED = 1;
		public static final int MSG_CONNECT_FAILED = 2;
		public static final int MSG_SEND_SUCCESS = 3;
		public static final int MSG_READY = 4;
		public static final int MSG_SEND_FAILED = 5;
		public static final int MSG_ERROR = 6;
		public static final int MSG_STOPPED = 7;
		public static final int MSG_UPLOAD_REJECTED=8;
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_CONNECTED:
				 listener.onConnected();
				   break;
			case MSG_CONNECT_FAILED:
				listener.onConnectFailed();
				break;
			case MSG_STOPPED:
				listener.onDisconnected();
				break;
			case MSG_READY:
				listener.onConnected();
				break;
			case MSG_ERROR:
				listener.onError();
				break;
			case MSG_SEND_SUCCESS:
				listener.onSendSuccess();
				break;
			case MSG_SEND_FAILED:
				listener.onSendFailed();
				break;
			case MSG_UPLOAD_REJECTED:
				listener.onRejected();
				break;
			}
		}
	}
	
	/**
	 * Connecting happens on a new thread, and the streams stay null until SenderConnectTask
	 * finishes, so sending should wait for onConnected.
	 */
	public void start2(){
		
		new Thread(new SenderConnectTask(this)).start();
	}
	
	public boolean isConnected() {
		return socket != null && !socket.isClosed() && socket.isConnected();
	}
	/**
	 * 关闭连接
	 */
	public void close() {
		// closed is set before the socket is closed, so a task that gets the lock afterwards skips
		// its work even if closing throws.
		closed=true;
		try {
		if(socket != null && !socket.isClosed()){
			synchronized (lock) {
				 socket.close();
			}
		}	
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * cmd selects the branch in SendFileTask: 4 sends the file named by the bundle's "filepath",
	 * 17 writes a single long.
	 */
	public void sendRequestAsync(int cmd, int result,Bundle bundle){
		new Thread(new SendFileTask(this,cmd,bundle)).start();
	}

	/**
	 * Writes little-endian ints 18 and 257, the MD5 string's bytes, the file length and 0. It then
	 * reads three reply ints. The first is discarded. A second value of 257 leads to uploadFile.
	 * Any other value is followed by a page count, and a count above zero is reported through
	 * onPageCount and treated as success without uploading. Returns true only when a positive page
	 * count was received.
	 */
	boolean sendFile(Bundle bundle) throws IOException{
		boolean isSuc=false;
		String filePath=bundle.getString("filepath");
		// readFileInfo returns null for a missing file; nothing is sent to the server then.
		Cmd2 c2=this.readFileInfo(filePath);
		if(c2==null){
			return isSuc;
		}
		EndianUtils.writeSwappedInteger(output, 18);
		EndianUtils.writeSwappedInteger(output, 257);
		int len=c2.content.getBytes().length;
		this.dataOutput.write(c2.content.getBytes());    //文件md5值
		// c2.type is the file length from readFileInfo after an int cast, so lengths of 2^31 bytes
		// or more wrap.
		EndianUtils.writeSwappedInteger(output, c2.type);       //文件大小
		EndianUtils.writeSwappedInteger(output, 0);
		EndianUtils.readSwappedInteger(input);
		if(EndianUtils.readSwappedInteger(input)==257){
            isSuc=this.uploadFile(filePath);
        }else{
			int page=EndianUtils.readSwappedInteger(input);
        	if(page>0){
        		// This listener call runs on the worker thread, not through the handler, so UI
        		// work in onPageCount must switch threads itself.
        		listener.onPageCount(page);             //发送页数数据
        		this.close();
        		isSuc=true;
        	}else{
        		// A page count of zero or below is reported as a rejection. Calling close here
        		// while the task still holds lock works because Java monitors are reentrant.
        		handler.sendEmptyMessage(FileSenderHandler.MSG_UPLOAD_REJECTED);
        		   //客户端主动关闭连接
                this.close();
        	}
         }
		return isSuc;
	}
	
	/**
	 * Streams the file in chunks of at most 1024 bytes, flushing after each; a 2500-byte file goes
	 * out as 1024, 1024 and 452 bytes. It then reads the same three-int reply: the first is
	 * discarded, the second must be 257, and a third value above zero counts as success. Any
	 * exception posts MSG_ERROR and returns false.
	 */
	private boolean uploadFile(String filePath){
		boolean isSuc=false;
		try {
			File file=new File(filePath);
			FileInputStream fileStream = new FileInputStream(file);
			byte[] data=new byte[1024];
			int numRead;
			while((numRead=fileStream.read(data,0,data.length))!=-1){
				dataOutput.write(data,0,numRead);
				dataOutput.flush();
		    }
			EndianUtils.readSwappedInteger(this.input);
			if(EndianUtils.readSwappedInteger(input)==257){
            	int page=EndianUtils.readSwappedInteger(input);
            	if(page>0){
            		listener.onPageCount(page);             //发送页数数据
            		this.close();
            		isSuc=true;
            	}
            }
		} catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(FileSenderHandler.MSG_ERROR);
		}
		return isSuc;
	}
		
	/**
	 * Runs on the worker thread, so the missing-file toast is posted to the main looper. Otherwise
	 * type carries the length in bytes and content carries the MD5 text from Md5Utils.
	 */
	private Cmd2 readFileInfo(String fileName){
		File file=new File(fileName);
		Cmd2 c2=new Cmd2();
		if(!file.exists()){
			//提示文件不存在，在主线程弹出
			new Handler(Looper.getMainLooper()).post(new FileMissingNotifier(this));
			return null;
		}
		c2.type=(int)file.length();
		c2.content=Md5Utils.getFileMd5(fileName);    //计算文件的MD5值
		return c2;
	}
	
}
