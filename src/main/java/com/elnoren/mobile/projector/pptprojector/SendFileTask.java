/*
 * Runs one FileSender request on a worker thread while holding sender.lock, so requests and close
 * do not overlap. Nothing happens once the sender is closed, and a dropped connection posts
 * MSG_STOPPED. Command 4 runs sendFile and posts success or failure from its result; other
 * commands besides 17 do nothing. Any Throwable posts MSG_ERROR.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.os.Bundle;

import org.apache.commons.io.EndianUtils;

class SendFileTask implements Runnable {
    final FileSender sender;
	final Bundle bundle;
	final int command;
	
	SendFileTask(FileSender sender,int command,Bundle bundle){
		this.sender=sender;
		this.command=command;
		this.bundle=bundle;
	}

 @Override
 public void run() {
	try {
		synchronized (this.sender.lock) {
	    	  if(!sender.closed){
	    	  if (!sender.isConnected()) {    //检测是否连接
	              sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_STOPPED);
	          } else {
	        	  switch (command) {
	  			case 4:
	  				if(sender.sendFile(bundle)){
	            			sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_SEND_SUCCESS);
	            		}else{
	            			sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_SEND_FAILED);
	            		}
	  				break;
	  			case 17:
	  				// Writes 17 as one little-endian 8-byte long and reads no reply.
	  				EndianUtils.writeSwappedLong(sender.output, 17L);
	  				break;
	  			}
	        } 
	    	  }
	       }
		} catch (Throwable e) {
			e.printStackTrace();
			sender.handler.sendEmptyMessage(FileSender.FileSenderHandler.MSG_ERROR);
		} 
      
    }
}
