package com.gartetor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server that the app reaches through its proxy setting (ProxyConfig), as runs
 * point the app at the maker's-server stand-in: it answers every request with one reply and
 * keeps the request URIs (absolute, as a proxy gets them).
 */
public class ProxiedServer implements AutoCloseable {

    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private volatile int status = 200;
    private volatile byte[] body = new byte[0];
    private volatile String contentType = "application/json";

    public ProxiedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ProxyConfig.proxyEnabled = true;
        ProxyConfig.proxyAddress = InetAddress.getLoopbackAddress().getHostAddress();
        ProxyConfig.proxyPort = server.getAddress().getPort();
    }

    public void reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public void close() {
        ProxyConfig.proxyEnabled = false;
        server.stop(0);
    }
}
