/*
 * Uses HttpUtils2 as plain HTTP against StandInServer: multipart posts to addSubscribe and
 * cancelSubscribe, and GETs with cookies to subscribeIncrement. The server is started before each
 * test, after the CookieSyncManager exists, and stopped after it.
 */
package example.learning.server;

import static org.junit.Assert.assertEquals;

import android.webkit.CookieSyncManager;

import com.gartetor.util.HttpUtils2;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;

/**
 * The subscription shelf of the stand-in, as the app's shelf sync uses it (ShareUploadTask,
 * ResourceSyncTask, ResourceManager's subscribeIncrement): what is saved comes back on the first
 * sync, and a later sync hands back only what changed, a removal with status 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfRoutesTest {
    /**
     * Every route is this base plus a path and, for GETs, a query string.
     */
    private static final String MOBILE = "http://mobile.learning.example/apis/";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Before
    public void setUp() {
        // HttpUtils2 syncs the cookies it keeps, so the CookieSyncManager instance must exist
        // before any request is made.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Posts one subscription for user u1 in catalogue 100000001 under the given key, with content
     * whose name is the key. It returns the parsed reply, whose msg echoes the saved content.
     */
    private static JSONObject save(String key) throws Exception {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("uid", new StringBody("u1", UTF8));
        entity.addPart("cataid", new StringBody("100000001", UTF8));
        entity.addPart("key", new StringBody(key, UTF8));
        entity.addPart("cfid", new StringBody("-1", UTF8));
        entity.addPart("content", new StringBody("{\"name\":\"" + key + "\"}", UTF8));
        return new JSONObject(HttpUtils2.postMultipart(MOBILE + "addSubscribe", entity));
    }

    private static JSONObject sync(String stamp) throws Exception {
        return new JSONObject(HttpUtils2.fetchTextWithCookies(MOBILE + "subscribeIncrement?uid=u1&timestamp=" + stamp));
    }

    @Test
    public void savedResourcesComeBackAndLaterSyncsCarryOnlyChanges() throws Exception {
        JSONObject saved = save("course1");
        assertEquals(1, saved.optInt("result"));
        assertEquals("course1", saved.getJSONObject("msg").getJSONObject("content").optString("name"));
        save("course2");

        // An empty timestamp asks for every saved row, two here. The reply's timeStamp marks this
        // point for the next sync.
        JSONObject first = sync("");
        assertEquals(2, first.getJSONArray("data").length());
        String stamp = first.optString("timeStamp");

        // The cancel request names rows by cataid and key inside a JSON array sent as one data
        // part.
        MultipartEntity cancel = new MultipartEntity();
        cancel.addPart("uid", new StringBody("u1", UTF8));
        cancel.addPart("data", new StringBody(new JSONArray().put(new JSONObject()
                .put("cataid", "100000001").put("key", "course1")).toString(), UTF8));
        assertEquals(1, new JSONObject(HttpUtils2.postMultipart(MOBILE + "cancelSubscribe", cancel)).optInt("result"));

        // The sync from the stored stamp has just the course1 row. The full sync after it has one
        // row left, so the cancelled row no longer counts among the saved ones.
        JSONArray changed = sync(stamp).getJSONArray("data");
        assertEquals(1, changed.length());
        assertEquals("course1", changed.getJSONObject(0).optString("key"));
        assertEquals(0, changed.getJSONObject(0).optInt("status"));
        assertEquals(1, sync("").getJSONArray("data").length());
    }
}
