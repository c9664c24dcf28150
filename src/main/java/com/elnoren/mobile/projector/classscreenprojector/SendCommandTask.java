/*
 * Writes one command from a worker thread as two little-endian ints, the command code and then the
 * result, using EndianUtils.writeSwappedInteger. It reports onCommandSent on success and
 * onSendFailed when the socket is down or the write throws, then clears sending.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;

import org.apache.commons.io.EndianUtils;

class SendCommandTask implements Runnable {

    final ProjectorConnection connection;
    final Cmd                 cmd;

    SendCommandTask(ProjectorConnection connection, Cmd cmd) {
        this.connection = connection;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        try {
            if (connection.isConnected()) {
                // The streams are taken from the current socket on each send and stored on the
                // connection.
                connection.outputStream = connection.socket.getOutputStream();
                connection.inputStream = connection.socket.getInputStream();
                // For example, command 32 with result 5 goes out as bytes 20 00 00 00 05 00 00 00.
                EndianUtils.writeSwappedInteger(connection.outputStream, cmd.getCmd());
                EndianUtils.writeSwappedInteger(connection.outputStream, cmd.getResult());
                // Passes null rather than cmd; ProjectorManager's onCommandSent does not use its
                // argument.
                connection.postCommandSent(null); // notify that the command was sent
            } else {
                connection.postSendFailed(cmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            connection.postSendFailed(cmd);
        } finally {
            connection.sending = false;
        }
    }

}
