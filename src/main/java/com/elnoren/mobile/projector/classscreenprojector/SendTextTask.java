/*
 * Sends a string from a worker thread and, when a reply is expected, blocks to read the PC's
 * answer as two little-endian ints, the command and then the result, wrapped in a new Cmd. It
 * posts the reply, or null when no reply is expected, through postResponse. A closed socket or any
 * exception, including an end of stream during the read, is posted as a closed session, and
 * sending is cleared on every path.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;

import org.apache.commons.io.EndianUtils;

class SendTextTask implements Runnable {

    final ProjectorConnection connection;
    final String              text;
    final boolean             expectReply;

    SendTextTask(ProjectorConnection connection, String text, boolean expectReply) {
        this.connection = connection;
        this.text = text;
        this.expectReply = expectReply;
    }

    @Override
    public void run() {
        try {
            if (connection.isConnected()) {
                connection.outputStream = connection.socket.getOutputStream();
                connection.inputStream = connection.socket.getInputStream();
                // getBytes uses the platform default charset, and no length prefix is written
                // here; the length went out in the command sent before this text.
                connection.outputStream.write(text.getBytes());
                connection.outputStream.flush();

                if (expectReply) {
                    // Each readSwappedInteger blocks until four bytes arrive; for example, bytes
                    // 01 01 00 00 read as 257.
                    int cmdValue = EndianUtils.readSwappedInteger(connection.inputStream);
                    int result = EndianUtils.readSwappedInteger(connection.inputStream);
                    Cmd cmd = new Cmd();
                    cmd.setCmd(cmdValue);
                    cmd.setResult(result);
                    connection.postResponse(cmd);
                } else {
                    // A null Cmd marks a send that did not wait for a reply, and
                    // ProjectorResultListener handles null as a separate case.
                    connection.postResponse(null);
                }
            } else {
                connection.postSessionClosed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including an end of stream during the reply read, is reported as a
            // closed session rather than as a send failure.
            connection.postSessionClosed();
        } finally {
            connection.sending = false;
        }
    }

}
