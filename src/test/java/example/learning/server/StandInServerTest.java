package example.learning.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieSyncManager;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.LoaderHelper;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The rules of the stand-in that the jobs rest on, through the app's own HTTP helpers. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    @Before
    public void setUp() {
        // As the app's start does: HttpUtils2 syncs the cookies that it keeps.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void signsInTheNamedUserAndKeepsWhatTheUserChanges() throws Exception {
        JSONObject step = new JSONObject(HttpUtils2.fetchString(
                "http://mobile.learning.example/apis/passwordLogin?text=alice%40example.org&text2=secret"));
        assertTrue(step.getBoolean("status"));
        Map<String, String> login = HttpUtils2.fetchResponseMap(step.getString("url"), true);
        JSONObject user = new JSONObject(login.get("response")).getJSONObject("msg");
        assertEquals("alice@example.org", user.getString("email"));
        assertEquals(1, user.getInt("maintype"));

        // The automatic login names nobody: the cookie of the sign-in names the user.
        Map<String, String> again = HttpUtils2.fetchResponseMap("http://mobile.learning.example/apis/userLoginBase", true);
        assertEquals(user.getString("uid"), new JSONObject(again.get("response")).getJSONObject("msg").getString("uid"));

        // The reply is ignored: the change is checked by reading the profile back, which shows the
        // server keeps it between calls.
        HttpUtils2.fetchString("http://mobile.learning.example/apis/updateUser?uid=" + user.getString("uid") + "&nick=Al");
        JSONObject profile = new JSONObject(HttpUtils2.fetchString(
                "http://mobile.learning.example/apis/userProfile?uid=" + user.getString("uid")));
        assertEquals("Al", profile.getJSONObject("msg").getString("nick"));
        // The test never sets schoolname, so this value comes from the user the server already
        // holds.
        assertEquals("Example School", profile.getJSONObject("msg").getString("schoolname"));
    }

    @Test
    public void whatIsPostedComesBackInTheList() throws Exception {
        final StandInServer server = StandInServer.get();
        // The add route takes the posted form fields as the item and replaces the file part with
        // what keepFile returns. The list check later fetches that value as a URL, so the stored
        // bytes must be reachable through it.
        server.route("http://group.learning.example/apis/testAdd", request -> {
            JSONObject item = request.fields();
            item.put("img", server.keepFile(request.part("file")));
            return Json.msg(server.store().add("testItems", item));
        });
        // Page 1 with 20 per page is enough here, because the test posts a single item.
        server.route("http://group.learning.example/apis/testList",
                request -> Json.data(Json.page(server.store().list("testItems"), 1, 20)));
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // A non-ASCII title sent as UTF-8 checks that the multipart encoding, the server and the
        // list parsing keep the characters intact.
        entity.addPart("title", new StringBody("读书会", StandardCharsets.UTF_8));
        entity.addPart("file", new ByteArrayBody(new byte[] {1, 2, 3}, "image/png", "a.png"));
        HttpUtils2.postMultipart("http://group.learning.example/apis/testAdd", entity);

        Result result = new LoaderHelper().load(RuntimeEnvironment.getApplication(),
                "http://group.learning.example/apis/testList");
        // Given JSONObject.class, parseList fills the result's data with a ListData of
        // JSONObjects. Index 0 is the one item this test posted.
        DataParser.parseList(RuntimeEnvironment.getApplication(), result, JSONObject.class);
        JSONObject item = (JSONObject) ((ListData) result.getData()).getList().get(0);
        assertEquals("读书会", item.getString("title"));
        assertArrayEquals(new byte[] {1, 2, 3}, HttpUtils2.fetchBytes(item.getString("img")));
    }

    @Test
    public void anUnknownPathIsAFailedLoad() {
        Result result = new LoaderHelper().load(RuntimeEnvironment.getApplication(),
                "http://group.learning.example/apis/noSuchThing?uid=1");
        // LoaderHelper reports an unknown path as status 0 with no raw data, not as an exception.
        // fetchString gives null for the same case on the other host.
        assertEquals(0, result.getStatus());
        assertNull(result.getRawData());
        assertNull(HttpUtils2.fetchString("http://mobile.learning.example/apis/noSuchThing"));
    }

    @Test
    public void downloadsAreWhatTheTestPutThere() throws Exception {
        // The bytes only need a PDF header. The server returns whatever was registered for the URL
        // with the content type given.
        byte[] book = "%PDF-1.4 a book".getBytes(StandardCharsets.UTF_8);
        StandInServer.get().putFile("http://cloud.learning.example/files/book.pdf", book, "application/pdf");
        File to = new File(RuntimeEnvironment.getApplication().getCacheDir(), "book.pdf");
        // downloadFileTo reports success as true. The file is written into the app's cache
        // directory and then compared byte for byte with what was registered.
        assertTrue(HttpUtils2.downloadFileTo("http://cloud.learning.example/files/book.pdf", to.getPath()));
        assertArrayEquals(book, Files.readAllBytes(to.toPath()));
    }
}
