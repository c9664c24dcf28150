// Part of the stand-in for the maker's server: what answers one URL.
package example.learning.server;

public interface Route {

    /**
     * The answer: a JSONObject or JSONArray (sent as JSON), a String (sent as HTML), a byte[]
     * (sent as a file) or a Reply.
     */
    Object handle(Request request) throws Exception;
}
