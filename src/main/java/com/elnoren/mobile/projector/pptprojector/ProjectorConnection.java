/*
 * Short-lived command channel to the projector. connect starts ConnectTask and sendCommand starts
 * SendCommandTask. Both tasks report back through the post methods, which wrap results in Messages
 * for CommandHandler to pass to the ConnectionListener2. connecting and sending are set true
 * before each thread starts and cleared in the tasks' finally blocks, so callers can avoid
 * starting a second attempt. The socket field is written by ConnectTask and read by
 * SendCommandTask, isConnected and close.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ProjectorConnection {

    /**
     * Timeout in milliseconds, also used by SenderConnectTask for the file channel.
     */
    public static final int CONNECT_TIMEOUT = 15000;
    Socket socket;
    
    boolean connecting; 
    boolean sending;
    private ConnectionListener2 listener;   //连接的信息反馈
    /**
     * Created with the object, so listener callbacks run on the looper of the thread that
     * constructs the ProjectorConnection.
     */
    private CommandHandler handler = new CommandHandler();
    OutputStream output;
    InputStream input;
    private String host;
    private int port;

    public interface ConnectionListener2 {
        void onConnectFailed();
        void onConnected();
        void onResponse(Cmd cmd);
        void onSendFailed(Cmd cmd);
    }

    public void setListener(ConnectionListener2 listener) {
        this.listener = listener;
    }

    public ProjectorConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void connect() {
        connecting = true;        //表示正在连接
        new Thread(new ConnectTask(this)).start();
    }

    /**
     * Every call starts its own thread; the sending flag only prevents overlap for callers that
     * check isSending first.
     */
    public void sendCommand(Cmd command) {   //异步发送命令
    	sending = true;
        new Thread(new SendCommandTask(this, command)).start();
    }

  
    /**
     * msg.obj carries the command, so onSendFailed learns which one failed.
     */
    final void postSendFailed(Cmd command) {
        Message msg = Message.obtain();
        msg.what = CommandHandler.MSG_SEND_FAILED;
        msg.obj = command;
        handler.sendMessage(msg);
    }

   
    final void postResponse(Cmd response) {
        Message msg = Message.obtain();
        msg.what = CommandHandler.MSG_RESPONSE;
        msg.obj = response;
        handler.sendMessage(msg);
    }

  
    final void postConnectFailed() {
        handler.sendEmptyMessage(CommandHandler.MSG_CONNECT_FAILED);
    }

    final void postConnected() {
        handler.sendEmptyMessage(CommandHandler.MSG_CONNECTED);
    }

    
    public boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    /**
     * Does nothing when no socket exists or it is already closed; a failure while closing is only
     * printed.
     */
    public void close() {    //关闭连接
        if (isConnected())
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Unknown codes are ignored; if no listener has been set when a task reports, these calls
     * throw NullPointerException.
     */
    private final class CommandHandler extends Handler {
        public static final int MSG_CONNECTED = 1;
        public static final int MSG_CONNECT_FAILED = 2;
        public static final int MSG_RESPONSE = 3;
        public static final int MSG_SEND_FAILED = 4;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTED:
                   listener.onConnected();
                    break;
                case MSG_CONNECT_FAILED:
                    listener.onConnectFailed();
                    break;
                case MSG_RESPONSE:
                    listener.onResponse((Cmd) msg.obj);
                    break;
                case MSG_SEND_FAILED:
                    listener.onSendFailed((Cmd) msg.obj);
                    break;
            }
        }
        
    }

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isSending() {
		return sending;
	}

	

}
