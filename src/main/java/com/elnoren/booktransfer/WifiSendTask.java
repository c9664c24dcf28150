/*
 * Sends a book over a TCP socket to a fixed address using SendTask's protocol. Unlike the
 * Bluetooth sender, it connects inside run(), and connect() opens a new Socket each time it is
 * called.
 */
package com.elnoren.booktransfer;

import android.content.Context;
import android.util.Log;

import com.elnoren.document.Book;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

public class WifiSendTask extends SendTask {

    private static final String TAG = "FileSendByBluetooth";

    private SocketAddress address;
    private Socket socket;

    public WifiSendTask(SocketAddress address, Book book, Context context) {
        super(book, context);
        this.address = address;
    }

    /** Connects on the task's own thread: the screen builds the task on the main thread. */
    @Override
    public void run() {
        // A failed connect only prints the error and leaves the streams null, so super.run()
        // returns without sending or notifying.
        this.connect();
        super.run();
    }

    @Override
    public void closeConnection() {
        super.closeStreams();
        if (socket != null) {
            try {
                Log.d(TAG, "closeSocket().....");
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void connect() {

        // connect() without a timeout waits until the connection succeeds or the system gives up.
        socket = new Socket();
        try {
            socket.connect(address);
            outputStream = new DataOutputStream(
                    socket.getOutputStream());

            inputStream = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
