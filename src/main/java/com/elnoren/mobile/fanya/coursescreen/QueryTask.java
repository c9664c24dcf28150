/*
 * Worker job that sends one command over the SocketClient's connected socket and reads back a JSON
 * reply. The command code and result go out as little-endian ints; then a reply command int
 * (discarded) and a length are read, and up to that many bytes are parsed as a ResultItem and
 * posted with the command. No connection, an empty string, or any exception posts a command
 * failure, and the sending flag is cleared in every case.
 */
package com.elnoren.mobile.fanya.coursescreen;

import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import org.apache.commons.io.EndianUtils;

import java.io.IOException;

class QueryTask implements Runnable {
	final SocketClient client;
	final Cmd cmd;

	QueryTask(SocketClient client, Cmd cmd) {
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

				// Command 21 writes its result value twice, so the request is three ints instead
				// of two.
				if (cmd.getCmd() == 21) {
					EndianUtils.writeSwappedInteger(client.output, cmd.getResult());
				}

				EndianUtils.writeSwappedInteger(client.output, cmd.getResult());

				EndianUtils.readSwappedInteger(client.input);// cmd
				int len = EndianUtils.readSwappedInteger(client.input);
				// A negative length is turned into an IOException, which the catch reports as a
				// command failure.
				if (len < 0) {
					throw new IOException("Invalid response length: " + len);
				}
				// Reads at most the receive buffer size; longer replies are cut short.
				byte[] buffer = new byte[Math.min(len, client.socket.getReceiveBufferSize())];
				int n = 0;
				int r;
				// Loops because a single read may return fewer bytes than asked. It stops when the
				// buffer is full or the stream ends.
				while (n < buffer.length && (r = client.input.read(buffer, n, buffer.length - n)) > 0) {
					n += r;
				}
				// When zero bytes arrive, neither a result nor a failure is posted.
				if (n > 0) {
					String json = new String(buffer, 0, n);
					if (!StringUtils3.isEmpty(json)) {
						ResultItem item = JsonParser.getInstance().fromJson(json, ResultItem.class);
						client.postResult(item, cmd);
					} else {
						client.postCmdFailed(cmd);
					}
				}
			} else {
				client.postCmdFailed(cmd);
			}
		} catch (Exception e) {
			e.printStackTrace();
			client.postCmdFailed(cmd);
		} finally {
			client.sending = false;
		}
	}
}
