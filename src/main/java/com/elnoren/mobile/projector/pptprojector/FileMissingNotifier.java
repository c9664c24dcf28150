/*
 * Shows a short toast on the sender's activity saying the file does not exist;
 * FileSender.readFileInfo posts it to the main looper.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.widget.Toast;

class FileMissingNotifier implements Runnable {
final FileSender sender;	
	
FileMissingNotifier(FileSender data){
	sender=data;
}

@Override
public void run() {
	Toast.makeText(sender.activity,"文件不存在！！！", Toast.LENGTH_SHORT).show();
}
}
