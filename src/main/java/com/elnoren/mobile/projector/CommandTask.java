/*
 * Performs one handshake step on its own thread: under the client's send lock it writes
 * little-endian integers to the socket, then posts a numbered message so the client's listener can
 * start the next step. These literal numbers must match the constants in ProjectorClient's
 * MessageHandler.
 */
package com.elnoren.mobile.projector;

import org.apache.commons.io.EndianUtils;

class CommandTask implements Runnable {

	ProjectorClient client;
	int command, argument;

	CommandTask(ProjectorClient client, int command, int argument) {
		this.client = client;
		this.command = command;
		this.argument = argument;
	}

	@Override
	public void run() {
		try {
			synchronized (client.sendLock) {
				if (client.closed) {
					return;
				}
				if (!client.isConnected()) {
					// not connected
					client.handler.sendEmptyMessage(7);
					return;
				}
				// Writes the argument, then 257 (257 goes out as bytes 01 01 00 00); unless the
				// reply reads 6 then 257, nothing is posted and the handshake stalls here.
				if (command == ProjectorClient.CMD_CONNECT) {
					EndianUtils.writeSwappedInteger(client.output, argument);
					EndianUtils.writeSwappedInteger(client.output, 257);
					int ack = EndianUtils.readSwappedInteger(client.input);
					int version = EndianUtils.readSwappedInteger(client.input);
					if (ack == ProjectorClient.PROTOCOL_VERSION_ACK
							&& version == 257) {
						// handshake done, send the screen width next
						client.handler.sendEmptyMessage(5);
					}
				} else if (command == ProjectorClient.CMD_SEND_SIZE_X) {
					EndianUtils.writeSwappedInteger(client.output, argument);
					// width sent, send the screen height next
					client.handler.sendEmptyMessage(3);
				} else if (command == ProjectorClient.CMD_SEND_SIZE_Y) {
					EndianUtils.writeSwappedInteger(client.output, argument);
					// height sent, ready for screenshots
					client.handler.sendEmptyMessage(4);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// send failed
			client.handler.sendEmptyMessage(6);
		}
	}
}
