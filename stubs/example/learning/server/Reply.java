// Part of the stand-in for the maker's server: the status, type and body of one answer, and the
// cookies that it sets.
package example.learning.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    final Map<String, String> cookies = new LinkedHashMap<String, String>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** An answer with another status; its body as of(). */
    public static Reply status(int status, Object body) {
        Reply reply = of(body);
        return new Reply(status, reply.contentType, reply.body);
    }

    public static Reply of(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        if (answer instanceof byte[]) {
            return bytes("application/octet-stream", (byte[]) answer);
        }
        if (answer instanceof JSONObject || answer instanceof JSONArray) {
            return new Reply(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text = answer == null ? "" : answer.toString();
        return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sets the cookie (Path=/) on the host that the app asked. */
    public Reply cookie(String name, String value) {
        cookies.put(name, value);
        return this;
    }
}
