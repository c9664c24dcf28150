package com.elnoren.mobile;

import com.gartetor.ProxyConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server that the app reaches through its proxy setting (ProxyConfig), the way runs
 * point it at the maker's-server stand-in: each reply is chosen by the request path (the longest
 * registered prefix wins), every request is kept with its body.
 */
public class RoutedServer implements AutoCloseable {

    /** A request as the proxy got it. */
    public static final class Request {
        public final String method;
        public final String uri;
        public final String body;

        Request(String method, String uri, String body) {
            this.method = method;
            this.uri = uri;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + uri;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    public RoutedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String uri = exchange.getRequestURI().toString();
            requests.add(new Request(exchange.getRequestMethod(), uri,
                    new String(body.toByteArray(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            String reply = null;
            int best = -1;
            for (Map.Entry<String, String> e : replies.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    reply = e.getValue();
                }
            }
            byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        ProxyConfig.proxyEnabled = true;
        ProxyConfig.proxyAddress = InetAddress.getLoopbackAddress().getHostAddress();
        ProxyConfig.proxyPort = server.getAddress().getPort();
    }

    /** Answers requests whose path starts with pathPrefix with this JSON. */
    public RoutedServer reply(String pathPrefix, String json) {
        replies.put(pathPrefix, json);
        return this;
    }

    /** The requests whose path starts with pathPrefix (full URI as a proxy sees it). */
    public List<Request> requestsTo(String pathPrefix) {
        List<Request> found = new CopyOnWriteArrayList<Request>();
        for (Request r : requests) {
            String path = java.net.URI.create(r.uri).getPath();
            if (path.startsWith(pathPrefix)) {
                found.add(r);
            }
        }
        return found;
    }

    @Override
    public void close() {
        ProxyConfig.proxyEnabled = false;
        server.stop(0);
    }
}
