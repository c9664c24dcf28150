/*
 * Runs one request and reply on the ProjectorConnection's socket. It writes the command code and
 * result as two little-endian ints, then blocks reading two ints back and posts them as a new Cmd
 * through postResponse. If the socket is not connected or any step throws, postSendFailed is
 * posted with the original command instead.
 */
package com.elnoren.mobile.projector.pptprojector;

import com.elnoren.mobile.projector.pptprojector.bean.Cmd;

import org.apache.commons.io.EndianUtils;

class SendCommandTask implements Runnable {
  
	final ProjectorConnection connection; 
    final Cmd command; 

    SendCommandTask(ProjectorConnection connection,
                    Cmd command) {
        this.connection = connection;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            if (connection.isConnected()) {    //判断连接
            	// The streams are taken from the current socket on each run and stored on the
            	// connection, so they never belong to an earlier, closed socket.
            	this.connection.output = this.connection.socket.getOutputStream();
            	connection.input = connection.socket.getInputStream();
            	 EndianUtils.writeSwappedInteger(this.connection.output, this.command.getCmd());
            	 EndianUtils.writeSwappedInteger(this.connection.output, this.command.getResult());
            
                // These reads block until the host answers; closing the socket meanwhile throws
                // and leads to postSendFailed.
                int cmd = EndianUtils.readSwappedInteger(this.connection.input);
                int rt = EndianUtils.readSwappedInteger(this.connection.input);
                Cmd response = new Cmd();	
                response.setCmd(cmd);    //设置命令结果
                response.setResult(rt);
                connection.postResponse(response);
            } else {
                connection.postSendFailed(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
            connection.postSendFailed(command);
        } finally {
            // sending is cleared on every path, so queueCommand can send again.
            connection.sending= false;
        }
    }
}
