// Stand-in for the maker's server (the *.learning.example hosts of ApiUrls, AppUrls, ServerConfig
// and the other URL classes): one small HTTP server on a free loopback port, which the app's own
// proxy setting (ProxyConfig.proxyEnabled, proxyAddress, proxyPort) points every request at. It
// hands each request (host, path, query, form or multipart body) to the route of that URL; the
// routes of each part stand in one file of its own, routes/<Part>Routes.java, found by name:
//     public class GroupsRoutes implements Routes {
//         public void register(StandInServer server) {
//             server.route("http://group.learning.example/apis/topicList", request -> Json.data(...));
//         }
//     }
// Tests and the start command call StandInServer.start() before the app's first request (and a
// test stop() after it); a path without a route answers 404, which the app takes as a failure.
package example.learning.server;

import com.gartetor.ProxyConfig;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One route file a part; a part whose file is not written yet has no routes. */
    private static final String[] PARTS = {"Lib", "Core", "Base", "Start", "Books", "Reminders", "Email",
            "Courses", "Chat", "Contacts", "Groups", "Notes", "Resources", "Webapps"};

    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Reply> files = new HashMap<String, Reply>();
    private final Store store = new Store();
    private final Users users = new Users(store);

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        for (String part : PARTS) {
            Class<?> clazz;
            try {
                clazz = Class.forName(StandInServer.class.getPackage().getName() + ".routes." + part + "Routes");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((Routes) clazz.getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Starts the server (once; a second call finds it running) and points the app's proxy at it.
     *
     * @return its port on 127.0.0.1
     */
    public static synchronized int start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.http.start();
        }
        ProxyConfig.proxyAddress = "127.0.0.1";
        ProxyConfig.proxyPort = running.port();
        ProxyConfig.proxyEnabled = true;
        return running.port();
    }

    /** Stops the server, forgets all it kept, and turns the app's proxy off. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
        ProxyConfig.proxyEnabled = false;
    }

    /** The running server; start() first. */
    public static synchronized StandInServer get() {
        if (running == null) {
            throw new IllegalStateException("StandInServer.start() first");
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public Users users() {
        return users;
    }

    /**
     * Serves the URL (its scheme and query aside) with the route. A URL that ends in "*" serves
     * every URL that starts with the rest.
     */
    public synchronized void route(String url, Route route) {
        routes.put(key(url), route);
    }

    /** Serves the bytes at the URL, as a file that the app downloads. */
    public synchronized void putFile(String url, byte[] data, String contentType) {
        files.put(key(url), Reply.bytes(contentType, data));
    }

    public void putFile(String url, File file, String contentType) throws IOException {
        putFile(url, Files.readAllBytes(file.toPath()), contentType);
    }

    /** Keeps an uploaded file and serves it at the URL that it returns. */
    public String keepFile(Request.Part part) {
        String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename;
        String url = "http://files.learning.example/" + store.newId() + "/" + Request.encode(name);
        putFile(url, part.data, part.contentType == null ? "application/octet-stream" : part.contentType);
        return url;
    }

    /** "host/path" of a URL, without its scheme and query; the key of routes and files. */
    static String key(String url) {
        int start = url.indexOf("://");
        String rest = start < 0 ? url : url.substring(start + 3);
        int query = rest.indexOf('?');
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return host.toLowerCase(Locale.ROOT) + path;
    }

    private synchronized Object find(String key) {
        Reply file = files.get(key);
        if (file != null) {
            return file;
        }
        Route route = routes.get(key);
        String best = null;
        for (String prefix : routes.keySet()) {
            if (route == null && prefix.endsWith("*") && key.startsWith(prefix.substring(0, prefix.length() - 1))
                    && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return route != null ? route : best != null ? routes.get(best) : null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            request = new Request(this, exchange.getRequestMethod(), host == null ? "" : host, path,
                    uri.getRawQuery(), exchange.getRequestHeaders(), read(exchange.getRequestBody()));
            Object found = find(key(request.host + request.path));
            if (found instanceof Reply) {
                reply = (Reply) found;
            } else if (found != null) {
                reply = Reply.of(((Route) found).handle(request));
            } else {
                System.err.println("stand-in server: no route for " + request.method + " " + request.url());
                reply = Reply.status(404, Json.fail("no route for " + request.path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, Json.fail(String.valueOf(e)));
        }
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> cookie : reply.cookies.entrySet()) {
            headers.add("Set-Cookie", cookie.getKey() + "=" + cookie.getValue() + "; Path=/");
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
