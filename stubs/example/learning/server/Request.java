// Part of the stand-in for the maker's server: one request as a route sees it, with the
// parameters of its query, its form body and the text fields of its multipart body in one place,
// and the files of a multipart body as parts.
package example.learning.server;

import com.sun.net.httpserver.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Request {

    /** A file field of a multipart body. */
    public static class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final StandInServer server;
    public final String method;
    /** The host that the app named, e.g. group.learning.example. */
    public final String host;
    /** The raw path, e.g. /apis/topicList. */
    public final String path;
    public final Headers headers;
    public final byte[] body;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final List<Part> parts = new ArrayList<Part>();

    Request(StandInServer server, String method, String host, String path, String rawQuery, Headers headers,
            byte[] body) {
        this.server = server;
        this.method = method;
        int colon = host.indexOf(':');
        this.host = (colon >= 0 ? host.substring(0, colon) : host).toLowerCase(Locale.ROOT);
        this.path = path;
        this.headers = headers;
        this.body = body;
        addPairs(rawQuery);
        String type = headers.getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            addPairs(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/")) {
            readMultipart(type);
        }
    }

    public String url() {
        return "http://" + host + path;
    }

    /** The first value of the parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Every parameter (its first value) as a JSON object: what the app sent, to keep. */
    public JSONObject fields() {
        JSONObject fields = new JSONObject();
        for (String name : params.keySet()) {
            try {
                fields.put(name, param(name));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return fields;
    }

    /** The names of all parameters, in the order they came. */
    public List<String> paramNames() {
        return new ArrayList<String>(params.keySet());
    }

    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    public Part part(String name) {
        for (Part part : parts) {
            if (part.name.equals(name)) {
                return part;
            }
        }
        return null;
    }

    public List<Part> parts() {
        return parts;
    }

    public String cookie(String name) {
        List<String> headerValues = headers.get("Cookie");
        if (headerValues != null) {
            for (String header : headerValues) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                        return pair.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The user that the request is for: the one its uid or puid names, else the one its sign-in
     * cookie names, else the user signed in last; null before anyone signed in.
     */
    public JSONObject user() {
        Users users = server.users();
        JSONObject user = users.find(param("uid"));
        if (user == null) {
            user = users.find(param("puid"));
        }
        if (user == null) {
            user = users.find(cookie(Users.COOKIE));
        }
        return user != null ? user : users.current();
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void addPairs(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private void readMultipart(String contentType) {
        String boundary = null;
        for (String field : contentType.split(";")) {
            field = field.trim();
            if (field.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = field.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String filename = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lowerLine = line.toLowerCase(Locale.ROOT);
                if (lowerLine.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lowerLine.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename == null) {
                    add(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    parts.add(new Part(name, filename, type, data));
                }
            }
            at = next;
        }
    }

    private static String attribute(String line, String name) {
        for (String field : line.split(";")) {
            field = field.trim();
            if (field.startsWith(name + "=")) {
                return field.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
