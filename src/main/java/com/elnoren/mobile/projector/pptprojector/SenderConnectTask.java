/*
 * Connects the FileSender's socket to its host and port within
 * ProjectorConnection.CONNECT_TIMEOUT. It then stores the input and output streams, plus a
 * DataOutputStream over the output, on the sender. It posts MSG_READY, which leads to onConnected,
 * when connected, and MSG_CONNECT_FAILED otherwise or on any exception.
 */
package com.elnoren.mobile.projector.pptprojector;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

class SenderConnectTask implements Runnable{
	final FileSender sender;

	SenderConnectTask(FileSender data){
		sender=data;
	}
	
	@Override
	public void run() {
		try {
			sender.socket = new Socket();
            sender.socket.connect(new InetSocketAddress(sender.host,
            		sender.port), ProjectorConnection.CONNECT_TIMEOUT);
            
           // The streams are assigned before MSG_READY is posted, so onConnected can start
           // sendRequestAsync with them in place.
           sender.input = sender.socket.getInputStream();
           sender.output = sender.socket.getOutputStream();
           sender.dataOutput=new DataOutputStream(sender.output);
            if(sender.isConnected()){
            	sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_READY);
            }else{
            	sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_CONNECT_FAILED);
            }
		} catch (Exception e) {
			e.printStackTrace();
			sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_CONNECT_FAILED);
		}
	}

}
