/*
 * Listens on a UDP port, 7001 unless another is given, and passes the text of each received
 * datagram to a listener. listen blocks its thread, so stop, called from elsewhere, sets the flag
 * and closes the socket to end it.
 */
package com.elnoren.mobile.projector;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class DeviceDiscoverer {

    private static final String TAG = DeviceDiscoverer.class.getSimpleName();

    private DatagramSocket socket;
    private int port = 7001;

    private boolean stopped;

    private DiscoveryListener listener;

    public DeviceDiscoverer() throws Exception {
        socket = new DatagramSocket(port);
    }

    public DeviceDiscoverer(int port) throws Exception {
        this.port = port;
        socket = new DatagramSocket(this.port);
    }

    // Blocks receiving UDP datagrams until stopped or the socket is closed
    public void listen() throws Exception {
        while (!stopped) {
            // A datagram longer than 256 bytes is cut to fit, and the text is decoded with the
            // platform's default charset.
            byte[] buffer = new byte[256];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            if (socket.isClosed()) {
                break;
            }
            // If stop closes the socket while this call is blocked, the call throws, and listen
            // exits with that exception rather than through the end of the loop.
            socket.receive(packet);
            String message = new String(packet.getData(), 0, packet.getLength());
            if (listener != null) {
                listener.onMessage(message);
            }
        }
        stop();
    }

    public void stop() {
        stopped = true;
        closeSocket();
    }

    private void closeSocket() {
        if (socket != null) {
            if (!socket.isClosed()) {
                socket.close();
            }
        }
    }

    public void setListener(DiscoveryListener listener) {
        this.listener = listener;
    }

    public interface DiscoveryListener {
        void onMessage(String msg);
    }
}
