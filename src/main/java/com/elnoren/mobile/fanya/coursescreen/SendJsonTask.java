/*
 * Worker job that sends a command code and result as little-endian ints, followed by the raw JSON
 * bytes, then reads two ints back and posts them as a response Cmd. No connection or any I/O error
 * posts a send failure, and the sending flag is cleared in every case.
 */
package com.elnoren.mobile.fanya.coursescreen;

import org.apache.commons.io.EndianUtils;

class SendJsonTask implements Runnable {
	final SocketClient client;
	final Cmd cmd;

	SendJsonTask(SocketClient client, Cmd cmd) {
		this.client = client;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		try {
			if (client.isConnected()) {
				client.output = client.socket.getOutputStream();
				client.input = client.socket.getInputStream();
				EndianUtils.writeSwappedInteger(client.output, cmd.getCmd());
				
				EndianUtils.writeSwappedInteger(client.output, cmd.getResult());
				// Encoded with the platform default charset and sent with no length prefix.
				client.output.write(cmd.getJson().getBytes());
				client.output.flush();
				
				// Blocks until the peer replies with both ints; a closed stream throws and becomes
				// a send failure.
				int returnCmd = EndianUtils.readSwappedInteger(client.input);
				int returnResult = EndianUtils.readSwappedInteger(client.input);
				Cmd response = new Cmd();
				response.setCmd(returnCmd);
				response.setResult(returnResult);				
				client.postResponse(response);
			} else {
				client.postSendFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			client.postSendFailed();
		} finally {
			client.sending = false;
		}
	}
}
