/*
 * Process-wide singleton that drives one upload to a PC. init stores the target device, the data
 * string and a context; connect opens a ProjectorConnection to the device's IP on port 7003, and
 * ConnectionCallback then runs the exchange. On connect it sends command 32 carrying the length()
 * of the text that will follow. When that command is reported sent, it sends the text itself, and
 * it passes the PC's reply or a closed session to the ProjectorCallback. useData and pendingText
 * choose whether data or a queued text goes out, and both are reset after each exchange.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import android.content.Context;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.projector.Device;
import com.elnoren.mobile.projector.pptprojector.bean.Cmd;
import com.gartetor.util.ToastUtils;

public class ProjectorManager {
    /**
     * Created lazily under the class lock; release sets it back to null.
     */
    private static ProjectorManager   instance;            // ProjectorManager
                                                           // 单实例

    private Device                    device;              // 投屏相关信息

    /**
     * Null until connect() runs; sendCommand, sendText, disconnect, queueText and setDataAndSend
     * dereference it, so connect must come first.
     */
    ProjectorConnection               connection;          // socket connection
                                                           // 管理
    private String                    data;                // 上传过来的数据
    private Context                   context;             // ProjectorManager
                                                           // 实例所在的Activity

    private ProjectorCallback         listener;            // Activity 实现接口用于接收
                                                           // socket 连接时的状态返回

    private boolean                   useData   = true;    // 是否使用 data 发送给pc

    /**
     * Sent in place of data only while useData is false.
     */
    private String                    pendingText = null;     // 在非PPT更新情况下,发送到pc的内容


    private ProjectorManager() {

    }


    public static ProjectorManager getInstance() {
        // Locking on the class object keeps two threads from each creating a manager.
        synchronized (ProjectorManager.class) {
            if (instance == null) {
                instance = new ProjectorManager();
            }
        }
        return instance;
    }


    /**
     * 释放资源
     */
    public void release() {
        // Acts on the static instance rather than on this.
        if (instance.isConnected()) {
            instance.disconnect();
        }
        // The next getInstance returns a new manager with no device, data or connection; code that
        // still holds the old reference keeps seeing its fields.
        instance = null;
    }


    /**
     * 初始化参数信息
     * 
     * @param device
     * @param data
     * @param context
     */
    public void init(Device device, String data, Context context) {
        this.device = device;
        this.data = data;
        this.context = context;
    }


    public void setData(String data) {
        this.data = data;
    }


    public Device getTargetDevice() {
        return device;
    }


    public Device getSelectedDevice() {
        return device;
    }


    public String getData() {
        return data;
    }


    public void connect() {
        if (device != null) {
            // Each call builds a new connection with a fresh callback; with no device set, nothing
            // happens.
            connection = new ProjectorConnection(device.getIp(), 7003);
            connection.setListener(new ConnectionCallback());
            connection.connect();
        }
    }


    /**
     * 发送命令到pc
     * 
     * @param cmd
     */
    public void sendCommand(final Cmd cmd) {
        // When the socket is not connected the command is dropped and no callback fires.
        if (connection.isConnected()) {
            connection.sendCommand(cmd);
        }
    }


    /**
     * 发送数据到pc
     * 
     * @param text
     * @param expectReply
     *            是否有回馈
     */
    public void sendText(final String text, boolean expectReply) {
        // When the socket is not connected the text is dropped and no callback fires.
        if (connection.isConnected()) {
            connection.sendText(text, expectReply);
        }
    }


    public boolean isConnected() {
        return connection != null ? connection.isConnected() : false;
    }


    public void disconnect() {
        connection.disconnect();
    }


    /**
     * Queues text to go instead of data; the exchange starts only through the reconnect below, so
     * on an open socket this call sends nothing.
     */
    public void queueText(String text) {
        this.pendingText = text;
        this.useData = false;
        if (!connection.isConnected()) {
            connection.connect();
        }
    }


    /**
     * Makes data the next payload and drops any queued text; as with queueText, it only starts an
     * exchange when the socket is down.
     */
    public void setDataAndSend(String data) {
        this.pendingText = null;
        this.data = data;
        this.useData = true;
        if (!connection.isConnected()) {
            connection.connect();
        }
    }


    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * 重连机制
     */
    private void showReconnectDialog() {
        // The dialog is built on the context given to init, so that context must be able to show a
        // dialog.
        CustomerDialog dialog = new CustomerDialog(context);
        dialog.setTitle("连接失败");
        dialog.setMessage("是否重新连接!!")
                .setPositiveButton("确定", new RetryConnectListener(this))
                .setNegativeButton("取消", new CancelReconnectListener(this)).show();
    }


    public void setListener(ProjectorCallback listener) {
        this.listener = listener;
    }

    /**
     * 当socket 处理时相关状态
     */
    public interface ProjectorCallback {

        void onDisconnected();

        void onResult(Cmd cmd);
    }

    private class ConnectionCallback implements ProjectorConnection.ConnectionListener2 {

        @Override
        public void onConnectFailed() {
            showReconnectDialog();
        }

        @Override
        public void onConnected() {
            // The header carries the length() of the text that will follow; for example, data
            // "abcde" gives command 32 with result 5.
            if (useData) {
                Cmd cmd = new Cmd();
                cmd.setCmd(32);
                cmd.setResult(data.length());
                sendCommand(cmd);
            } else {
                if (pendingText != null) {
                    Cmd cmd = new Cmd();
                    cmd.setCmd(32);
                    cmd.setResult(pendingText.length());
                    sendCommand(cmd);
                } else {
                    // Neither data nor queued text is chosen, so only a toast is shown and nothing
                    // is sent.
                    ToastUtils.showText(context, "接受关闭数据失败！");
                }
            }
        }

        @Override
        public void onCommandSent(Cmd cmd) {
            // useData also serves as sendText's expectReply. For example, after queueText("ab")
            // the text "ab" goes out without waiting for a reply, and the flags return to their
            // defaults; otherwise data goes out and a reply is read.
            if (pendingText != null && pendingText.length() > 0 && !useData) {
                sendText(pendingText, useData);
                pendingText = null;
                useData = true;
            } else {
                sendText(data, useData);
            }
        }

        @Override
        public void onSendFailed(Cmd cmd) {
            // A failed header closes the socket and resets the state, so the next exchange starts
            // again from data.
            connection.disconnect();
            pendingText = null;
            useData = true;
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onResponse(Cmd cmd) {
            if (listener != null) {
                listener.onResult(cmd);
            }
            // Cleared after the listener runs, so the next connect defaults to sending data.
            pendingText = null;
            useData = true;
        }

        @Override
        public void onSessionClosed() {
            if (listener != null) {
                listener.onDisconnected();
            }
            // Also reached when sendText finds the socket closed or fails, so a failed text send
            // resets the state here.
            pendingText = null;
            useData = true;
        }
    }
}
