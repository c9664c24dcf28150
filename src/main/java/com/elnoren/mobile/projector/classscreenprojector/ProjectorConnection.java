/*
 * Wraps one TCP socket to a PC. connect, sendCommand and sendText each set a busy flag and start a
 * new thread running ConnectTask, SendCommandTask or SendTextTask, and these tasks read and write
 * this class's package-private socket and stream fields directly. Each task reports back through a
 * post method that puts a numbered message on ConnectionHandler, whose handleMessage calls the
 * single ConnectionListener2 on the looper of the thread that built this object. handleMessage
 * calls the listener without a null check, so setListener must come before any operation starts.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import android.os.Handler;
import android.os.Message;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 
 * 标题：普通环境下Socket连接统一管理<br>
 * 功能：Socket连接（包括建立连接和关闭连接）、数据的发送、各阶段状态信息的返回<br>
 * 
 */

public class ProjectorConnection {

    /**
     * 超时时间
     */
    public static final int CONNECT_TIMEOUT_MS = 30000;

    /**
     * A null or empty host makes ConnectTask skip the connect without reporting anything.
     */
    String                  host;

    int                     port;

    /**
     * Null until the first ConnectTask runs; each connect replaces it with a new Socket.
     */
    Socket                  socket;
    /**
     * Both streams are fetched from the current socket again by each send task before use.
     */
    InputStream             inputStream;

    OutputStream            outputStream;

    /**
     * True from connect() until ConnectTask finishes, whatever the outcome; it is cleared on the
     * worker thread.
     */
    boolean                 connecting;

    /**
     * True from a send call until its task finishes; it is cleared on the worker thread.
     */
    boolean                 sending;
    /**
     * 操作结果返回消息监听
     */
    private ConnectionListener2 listener;

    /**
     * 结果返回处理
     */
    private ConnectionHandler   handler = new ConnectionHandler();

    /**
     * 构造
     * 
     * @param host
     *            远程服务器Ip地址
     * @param port
     *            服务器端口号
     */
    public ProjectorConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * 建立连接
     */
    public void connect() {
        connecting = true;
        // Returns at once; the result arrives later as onConnected or onConnectFailed.
        new Thread(new ConnectTask(this)).start();
    }

    /*
     * 发送命令
     */
    public void sendCommand(final Cmd cmd) {
        sending = true;
        // Returns at once; a write reports onCommandSent, while a closed socket or an error
        // reports onSendFailed.
        new Thread(new SendCommandTask(this, cmd)).start();
    }

    /**
     * 发送数据
     * 
     * @param text
     *            被发送的数据
     * @param expectReply
     *            true代表需要回复
     */
    public void sendText(final String text, final boolean expectReply) {
        sending = true;
        // Returns at once; the result arrives as onResponse, or as onSessionClosed if the socket
        // is closed or the write or read fails.
        new Thread(new SendTextTask(this, text, expectReply)).start();
    }

    /*
     * 发送失败 执行MSG_SEND_FAILED(4)
     */
    final void postSendFailed(Cmd cmd) {
        // Message.obtain takes a pooled Message, and cmd travels in obj for the handler to cast
        // back.
        Message m = Message.obtain();
        m.what = ConnectionHandler.MSG_SEND_FAILED;
        m.obj = cmd;
        handler.sendMessage(m);
    }

    /*
     * 发送命令成功!!执行MSG_COMMAND_SENT(3)
     */
    final void postCommandSent(Cmd cmd) {
        Message m = Message.obtain();
        m.what = ConnectionHandler.MSG_COMMAND_SENT;
        m.obj = cmd;
        handler.sendMessage(m);
    }

    /*
     * 关闭连接 执行MSG_SESSION_CLOSED(6)
     */
    final void postSessionClosed() {
        Message m = Message.obtain();
        m.what = ConnectionHandler.MSG_SESSION_CLOSED;
        handler.sendMessage(m);
    }

    /*
     * 收到反馈响应 执行MSG_RESPONSE(5)
     */
    final void postResponse(Cmd cmd) {
        Message m = Message.obtain();
        m.what = ConnectionHandler.MSG_RESPONSE;
        m.obj = cmd;
        handler.sendMessage(m);
    }

    private void postReply(Cmd cmd) {
        Message m = Message.obtain();
        m.what = ConnectionHandler.MSG_RESPONSE;
        m.obj = cmd;
        handler.sendMessage(m);
    }

    final void postConnectFailed() {
        handler.sendEmptyMessage(ConnectionHandler.MSG_CONNECT_FAILED);
    }

    final void postConnected() {
        handler.sendEmptyMessage(ConnectionHandler.MSG_CONNECTED);
    }

    /**
     * isClosed is checked first because Socket.isConnected stays true after a local close.
     */
    public boolean isConnected() {
        if (socket == null || socket.isClosed()) {
            return false;
        }
        if (!socket.isConnected()) {
            return false;
        }
        return true;
    }

    public void disconnect() {
        // Only a live socket is closed, and no onSessionClosed is posted from here.
        if (isConnected()) {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(ConnectionListener2 listener) {
        this.listener = listener;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isSending() {
        return sending;
    }

    /**
     * 功能：接口消息，用于状态回调<br>
     * 
     */
    public interface ConnectionListener2 {

        /**
         * 连接成功
         */
        void onConnected();

        /**
         * 连接失败
         */
        void onConnectFailed();

        /**
         * 命令发送成功
         */
        void onCommandSent(Cmd cmd);

        /**
         * 发送失败信息
         */
        void onSendFailed(Cmd cmd);

        /**
         * 反馈数据
         */
        void onResponse(Cmd cmd);

        /**
         * 关闭连接
         */
        void onSessionClosed();
    }

    /**
     * 结果返回处理
     */
    private final class ConnectionHandler extends Handler {

        /**
         * These codes only need to be distinct within this handler; each maps to one listener
         * method below.
         */
        public static final int MSG_CONNECTED       = 1;

        public static final int MSG_CONNECT_FAILED  = 2;

        public static final int MSG_COMMAND_SENT      = 3;

        public static final int MSG_SEND_FAILED     = 4;

        public static final int MSG_RESPONSE        = 5;

        public static final int MSG_SESSION_CLOSED  = 6;

        /*
         * (non Javadoc) 描述：接受消息
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // A code outside 1 to 6 falls through the switch and is ignored.
            switch (msg.what) {
                case MSG_CONNECTED:
                    listener.onConnected();
                    break;
                case MSG_CONNECT_FAILED:
                    listener.onConnectFailed();
                    break;
                case MSG_COMMAND_SENT:
                    listener.onCommandSent((Cmd) msg.obj);
                    break;
                case MSG_SEND_FAILED:
                    listener.onSendFailed((Cmd) msg.obj);
                    break;
                case MSG_RESPONSE:
                    listener.onResponse((Cmd) msg.obj);
                    break;
                case MSG_SESSION_CLOSED:
                    listener.onSessionClosed();
                    break;
            }
        }
    }
}
