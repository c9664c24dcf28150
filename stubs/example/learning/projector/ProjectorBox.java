// A stand-in for the classroom projector box (a device, not rebuilt): it announces itself on this
// machine's loopback the way the box does on a Wi-Fi network, and answers the app's TCP channels,
// so that the projector screens can find it and project to it. It keeps what it is sent (the
// screen size, the number of frames, the commands and texts) for whoever runs it.
package example.learning.projector;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProjectorBox {

    /** Where the app listens for the boxes' announcements (DeviceDiscoverer). */
    public static int discoveryPort = 7001;
    /** The command channel of a PPT projection (PptProjectorConfig.port). */
    public static int commandPort = 7002;
    /** The screen channel of a screen projection (ProjectorManager.PORT). */
    public static int screenPort = 7003;

    private static final int PROTOCOL_VERSION = 0x101;
    private static final int VERSION_ACK = 0x6;

    private final String name;
    private volatile boolean stopped;
    private final List<Thread> threads = new ArrayList<Thread>();
    private final List<ServerSocket> servers = new ArrayList<ServerSocket>();

    private volatile int width;
    private volatile int height;
    private volatile int frames;
    private final List<Integer> commands = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<String> texts = Collections.synchronizedList(new ArrayList<String>());

    private ProjectorBox(String name) {
        this.name = name;
    }

    /** Starts a box named name: it announces itself every half second and answers both channels. */
    public static ProjectorBox start(String name) throws IOException {
        ProjectorBox box = new ProjectorBox(name);
        box.serve(screenPort, true);
        box.serve(commandPort, false);
        box.run(new Runnable() {
            @Override
            public void run() {
                box.announce();
            }
        });
        return box;
    }

    public void stop() {
        stopped = true;
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int frames() {
        return frames;
    }

    public List<Integer> commands() {
        return new ArrayList<Integer>(commands);
    }

    public List<String> texts() {
        return new ArrayList<String>(texts);
    }

    private void run(Runnable task) {
        Thread thread = new Thread(task, "projector-box " + name);
        thread.setDaemon(true);
        threads.add(thread);
        thread.start();
    }

    /** {"ip": "127.0.0.1", "pcname": name}, the Device the app parses, to the discovery port. */
    private void announce() {
        byte[] message = ("{\"ip\":\"127.0.0.1\",\"pcname\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            while (!stopped) {
                socket.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), discoveryPort));
                Thread.sleep(500);
            }
        } catch (Exception ignored) {
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void serve(int port, final boolean screen) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        servers.add(server);
        run(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        final Socket client = server.accept();
                        ProjectorBox.this.run(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (screen) {
                                        receiveScreen(client);
                                    } else {
                                        answerCommands(client);
                                    }
                                } catch (IOException ignored) {
                                } finally {
                                    try {
                                        client.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * The screen channel: the handshake (a word, the protocol version; answered by the ack and
     * the version), the width and height, then frames of an index length, a data length, a
     * status byte, the index and the data.
     */
    private void receiveScreen(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        readInt(in);
        if (readInt(in) != PROTOCOL_VERSION) {
            return;
        }
        writeInt(out, VERSION_ACK);
        writeInt(out, PROTOCOL_VERSION);
        out.flush();
        width = readInt(in);
        height = readInt(in);
        try {
            while (!stopped) {
                int indexLength = readInt(in);
                int dataLength = readInt(in);
                in.readByte();
                in.readFully(new byte[indexLength + dataLength]);
                frames++;
            }
        } catch (EOFException end) {
            // the app closed the projection
        }
    }

    /**
     * The command channel: a command and a word (for command 32 the length of the text that
     * follows); each is answered by the command and its result, 259 for a page turned (19 next,
     * 20 previous), 257 for the others.
     */
    private void answerCommands(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        try {
            while (!stopped) {
                int cmd = readInt(in);
                int word = readInt(in);
                commands.add(cmd);
                if (cmd == 32 && word > 0) {
                    byte[] text = new byte[word];
                    in.readFully(text);
                    texts.add(new String(text, StandardCharsets.UTF_8));
                }
                writeInt(out, cmd);
                writeInt(out, cmd == 19 || cmd == 20 ? 259 : 257);
                out.flush();
            }
        } catch (EOFException end) {
            // the app closed the channel
        }
    }

    private static int readInt(InputStream in) throws IOException {
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new EOFException();
        }
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }
}
