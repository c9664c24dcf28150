package com.elnoren.booktransfer;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.DataInputStream;
import java.lang.reflect.Method;

class BluetoothAcceptRunnable implements Runnable {

		final AcceptFileService service;
	
	    BluetoothAcceptRunnable(AcceptFileService service) {
	    	this.service = service;
		}
	
		public void run() {
			try {
				// 通过反射在固定的RFCOMM通道上监听
				Method m = service.bluetoothAdapter.getClass().getMethod("listenUsingRfcommOn", Integer.TYPE);
				service.bluetoothServerSocket=(BluetoothServerSocket) m.invoke(service.bluetoothAdapter, 26);

				// Each connection opens with an int command: 2 new session, 3 file data, 4 refuse,
				// 5 cancel.
				while (service.running) {
					Log.d("AcceptFileService", "bss.accept();");
					BluetoothSocket socket = service.bluetoothServerSocket.accept();
					Log.d("AcceptFileService", "bss.accept .........");
					DataInputStream in = new DataInputStream(socket.getInputStream());
					switch (in.readInt()) {
					case 2:
						// A new session reads its book message on its own thread so accept can
						// continue.
						final TransferSession session = new TransferSession(service.bookInfoUtil, socket, service);
						new Thread(new SessionAcceptRunnable(this, session)).start();
						service.clients.add(session);
						break;

					case 3:
						String ssid = in.readUTF();
						// Commands 3 to 5 name an existing session by ssid; an unknown ssid is
						// ignored.
						TransferSession session2 = service.findTaskBySsid(ssid);
						if (session2 == null)
							break;
						session2.attachBluetoothSocket(socket);
						// The file is received on this accept thread, so no other connection is
						// accepted until it ends.
						session2.acceptCover();
						service.clients.remove(session2);
						break;

					case 4:
						String ssid2 = in.readUTF();
						TransferSession session3 = service.findTaskBySsid(ssid2);
						if (session3 == null)
							break;
						session3.finishAccept();
						service.clients.remove(session3);
						break;
					case 5:
						String ssid3 = in.readUTF();
						TransferSession session4 = service.findTaskBySsid(ssid3);
						if (session4 == null)
							break;
						session4.cancel();
						service.clients.remove(session4);
						// Cancel also closes the server socket, so the next accept throws and the
						// loop ends.
						service.bluetoothServerSocket.close();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
