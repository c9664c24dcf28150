/*
 * Runs DepDataLoader against a ProxiedServer, passing the URL under the apiUrl argument and Group
 * as the item class. One test checks that the request goes out through the proxy and that the
 * reply's string id "9" is parsed into the int 9. The other checks that an HTTP 500 becomes a
 * failed TData carrying the app's data-get error string.
 */
package com.gartetor.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.ProxiedServer;
import com.gartetor.core.R;
import com.gartetor.to.TData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DepDataLoaderTest {

    static class Group {
        int id;
        String name;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Calling loadInBackground directly runs the load on the test thread and returns its TData
     * synchronously, with no loader manager involved.
     */
    private TData<Group> load(String url) {
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        return new DepDataLoader<Group>(context, args, Group.class, false).loadInBackground();
    }

    @Test
    public void loadsThroughTheAppsProxyAndParsesWithTheItemClass() throws Exception {
        try (ProxiedServer server = new ProxiedServer()) {
            server.reply(200, "application/json",
                    "{\"result\":1,\"data\":{\"id\":\"9\",\"name\":\"Readers\"}}".getBytes(StandardCharsets.UTF_8));

            TData<Group> reply = load("http://api.example.test/group/info?id=9");

            assertEquals("http://api.example.test/group/info?id=9", server.requests.get(0));
            assertEquals(1, reply.getResult());
            assertEquals(9, reply.getData().id);
            assertEquals("Readers", reply.getData().name);
        }
    }

    @Test
    public void aServerErrorIsAFailedReplyWithItsMessage() throws Exception {
        try (ProxiedServer server = new ProxiedServer()) {
            server.reply(500, "text/plain", "down".getBytes(StandardCharsets.UTF_8));

            TData<Group> reply = load("http://api.example.test/group/info?id=9");

            assertEquals(0, reply.getResult());
            assertNull(reply.getData());
            // The server's body text "down" is not passed on; the message expected is the app's
            // own exception_data_get_error resource.
            assertEquals(context.getString(R.string.exception_data_get_error), reply.getErrorMsg());
        }
    }
}
