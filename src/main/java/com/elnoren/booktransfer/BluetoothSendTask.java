/*
 * Sends a book over a Bluetooth RFCOMM link using the stream protocol of SendTask. The constructor
 * starts a ConnectTask thread at once, which calls connectWithRetry and reports the result to the
 * handler. SendTask.run() does nothing until that connection has set inputStream and outputStream.
 * connect() is used again for the cover and for an abort, and it retries starting from zero.
 */
package com.elnoren.booktransfer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.elnoren.document.Book;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class BluetoothSendTask extends SendTask {

    private static final String TAG = "FileSendByBluetooth";

    private BluetoothDevice device;
    private BluetoothSocket bluetoothSocket;

    public BluetoothSendTask(BluetoothDevice device, Book book, Context context,
                             Handler h) {
        super(book, context);
        this.device = device;
        // Connecting starts here on its own thread, so the caller learns the result only through
        // the handler's messages.
        Thread t = new Thread(new ConnectTask(this, h));
        t.start();
    }

    @Override
    public void closeConnection() {
        super.closeStreams();
        if (bluetoothSocket != null) {
            try {
                Log.d(TAG, "closeSocket().....");
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void connect() throws Exception {

        // Starting the counter at 0 allows six attempts, numbered 0 to 5, with a half-second pause
        // after each of the first five failures.
        connectWithRetry(0);
    }

    public void connectWithRetry(int retry) throws Exception {

        Log.d(TAG, " createConn()......");
        try {
            Log.d(TAG, "getBondState:" + device.getBondState());
            Method m = device.getClass().getMethod("createRfcommSocket",
                    new Class[]{int.class});
            // createRfcommSocket is looked up by reflection and invoked with 26. A missing method
            // or a failed invoke raises an exception, so it is retried like a failed connect.
            bluetoothSocket = (BluetoothSocket) m.invoke(device, 26);
            bluetoothSocket.connect();

            outputStream = new DataOutputStream(
                    bluetoothSocket.getOutputStream());

            inputStream = new DataInputStream(
                    bluetoothSocket.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            // give up once the attempt counter has reached 5
            if (retry == 5) {
                throw e;
            }
            ++retry;

            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            this.connectWithRetry(retry);
        }

    }
}
