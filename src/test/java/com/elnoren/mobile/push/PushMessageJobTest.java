package com.elnoren.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.messagecenter.MessageAdapter;
import com.elnoren.mobile.messagecenter.MessageCenterActivity;
import com.elnoren.mobile.messagecenter.MessageDao;
import com.elnoren.mobile.messagecenter.MessageProfile;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.qq.xg.PushActionListener;
import com.qq.xg.PushMessageManager;

import example.learning.server.Json;
import example.learning.server.Reply;
import example.learning.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A message that the server pushes to a signed-in user is kept in the message centre, and
 * tapping its notification shows the message's body, fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {
    /**
     * The body kept on the server. A test passes when the viewer's web view last loaded exactly
     * this string as data.
     */
    private static final String BODY = "<p>The library closes at noon on Friday.</p>";

    /**
     * JUnit runs this after every test, even a failing one, so each test's server is stopped
     * before the next test starts.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aPushedMessageIsKeptAndItsNotificationShowsItsBody() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        PushActionListener sdk = pushListener();
        // Stores the message body under id m1 as a JSON string whose content field is BODY. The
        // loading screen is expected to fetch it once the notification is tapped.
        StandInServer.get().store().add("pushMessages",
                Json.object("id", "m1", "body", Json.object("content", BODY).toString()));

        String push = Json.object("id", "m1", "cataid", 5, "typeid", 8, "cataname", "Notices",
                "description", "Library hours").toString();
        // Delivers the push as the SDK would. The DAO lookup below uses the signed-in user's id,
        // so the message must be stored for that user.
        sdk.onMessageReceived(app, push);
        String uid = SessionManager.getInstance(app).getCurrentUser().getId();
        assertEquals("Library hours", new MessageDao(app).queryProfile("m1", uid).getDescription());

        // The user taps the local notification while the app runs.
        runningOn(main);
        // The tap's extras carry customPushMsgType 1 and the whole push JSON, nested as a string
        // under customPushMsg.
        sdk.onNotifactionClicked(app, "Notices", "Library hours",
                Json.object("customPushMsgType", 1, "customPushMsg", push).toString());

        // The main tab screen comes to the front and the loading screen opens on it.
        Activity loading = StartHarness.open(next(LoadingMessageBodyDlg.class));
        // Taken before the loading screen is seen to finish, because next discards any started
        // intent of another type.
        Intent page = next(WebAppViewerActivity.class);
        // The viewer is only opened after the loading screen has closed, matching the order a user
        // would see.
        StartHarness.waitFor("the loading screen closed", loading::isFinishing);
        Activity viewer = StartHarness.open(page);
        // Reads what the viewer's WebView last got through loadDataWithBaseURL, which is where the
        // fetched body is expected to land.
        assertEquals(BODY, shadowOf(PortalPage.viewer((WebAppViewerActivity) viewer).webClient.getWebView())
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void tappingTheNotificationOfAMessageWithNoPageBringsTheAppToTheFront() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        PushActionListener sdk = pushListener();
        // Type 31 opens no page of its own.
        String push = Json.object("id", "m2", "cataid", 5, "typeid", 31, "cataname", "Notices",
                "description", "Seats are free").toString();
        runningOn(main);
        sdk.onNotifactionClicked(app, "Notices", "Seats are free",
                Json.object("customPushMsgType", 1, "customPushMsg", push).toString());
        // next skips started intents until it finds one for MainTabActivity. That intent must name
        // the running main screen, so no message page is opened for type 31.
        assertEquals(main.getComponentName(), next(MainTabActivity.class).getComponent());
    }

    /**
     * The message centre, opened before signing in at a category for signed-in users: the user
     * signs in from the category's page, comes back, and opens a message kept from a push.
     */
    @Test
    public void aKeptMessageOpensOnceTheUserSignsInFromItsCategorysPage() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.get().store().add("pushMessages",
                Json.object("id", "m3", "body", Json.object("content", BODY).toString()));
        pushListener().onMessageReceived(app, Json.object("id", "m3", "cataid", 5, "typeid", 8,
                "cataname", "Notices", "description", "Library hours").toString());
        // Signs out after the push is stored, so the message centre opens signed out while the
        // kept message still exists.
        SessionManager.getInstance(app).logout();
        // Category 5 is served with needLogin 1. The test then waits for the sign-in offer, which
        // this flag should bring up.
        StandInServer.get().route("http://mobile.learning.example/apis/messageMenus", request -> Json.msg(Json.object(
                "results", new JSONArray().put(Json.object("id", 5, "name", "Notices", "needLogin", 1)))));
        // Two messages are listed: m3 with sendtime 2 and m4 with sendtime 1.
        StandInServer.get().route("http://mooc1-api.learning.example/apis/messageList", request -> Json.msg(Json.object(
                "totalCount", 2, "results", new JSONArray()
                        .put(Json.object("id", "m3", "cataid", 5, "typeid", 8, "title", "Library hours", "sendtime", 2))
                        .put(Json.object("id", "m4", "cataid", 5, "typeid", 8, "title", "Exam seats", "sendtime", 1)))));
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(main, MessageCenterActivity.class)).setup();
        View page = center.get().getWindow().getDecorView();
        StartHarness.waitFor("the offer to sign in", () -> page.findViewById(R.id.unloginView) != null
                && page.findViewById(R.id.unloginView).isShown());

        page.findViewById(R.id.btnLogin).performClick();
        // Pausing and stopping the centre while the login screen is up, then restarting and
        // resuming it later, mimics leaving the centre and coming back.
        center.pause().stop();
        Activity login = StartHarness.open(next(LoginActivity.class));
        ((EditText) login.findViewById(R.id.etAccount)).setText(StartHarness.ACCOUNT);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StartHarness.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        StartHarness.waitFor("the sign-in", login::isFinishing);
        center.restart().resume();
        // The category's messages are listed as the server gives them.
        ListView list = (ListView) page.findViewById(R.id.elvMessage);
        // Waits until position 2 holds a MessageProfile. Row 1 is then expected to be the first
        // message the server listed, Library hours.
        StartHarness.waitFor("the listed messages", () -> list.getItemAtPosition(2) instanceof MessageProfile);
        assertEquals("Library hours", ((MessageProfile) list.getItemAtPosition(1)).getTitle());
        // Clicking the kept message's row must start the viewer. next keeps reading started
        // intents until one for WebAppViewerActivity comes.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        next(WebAppViewerActivity.class);
    }

    /**
     * A row of the message centre that the list reuses for another message before the first
     * message's picture came keeps the second one's picture, also once the first one's arrives.
     */
    @Test
    public void aReusedMessageRowKeepsItsOwnPicture() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // The latch holds back the reply for the first picture until released. This makes the
        // second message's picture arrive first.
        CountDownLatch slow = new CountDownLatch(1);
        StandInServer.get().route("http://files.learning.example/logos/hours.png", request -> {
            slow.await();
            return Reply.bytes("image/png", png(40));
        });
        StandInServer.get().putFile("http://files.learning.example/logos/exams.png", png(20), "image/png");
        MessageProfile hours = new MessageProfile();
        hours.setLogoimg("http://files.learning.example/logos/hours.png");
        MessageProfile exams = new MessageProfile();
        exams.setLogoimg("http://files.learning.example/logos/exams.png");
        MessageAdapter adapter = new MessageAdapter(main, Arrays.asList(hours, exams));
        ListView list = new ListView(main);
        // The row made for position 0 is passed back as the recycled view for position 1. This is
        // how a ListView reuses a row.
        View row = adapter.getView(0, null, list);
        adapter.getView(1, row, list);
        ImageView image = (ImageView) row.findViewById(R.id.ivImg);
        // Picture widths tell them apart: 20 pixels for exams.png, 40 for hours.png.
        StartHarness.waitFor("the second message's picture", () -> width(image) == 20);
        slow.countDown();
        // Releases the slow reply and gives its late result time to land. The row must still show
        // the 20-pixel picture afterwards.
        StartHarness.idle(3000);
        assertEquals(20, width(image));
    }

    /**
     * Builds a PNG of the given width and a fixed height of 30. Only the width is used to tell
     * pictures apart.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int width(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns -1 when the view holds no BitmapDrawable, for example before any picture has
        // been set.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** The device reports the app's task, rooted at the screen, as the system would. */
    static void runningOn(Activity root) {
        // A single task with the given screen as both base and top. The app can read this from
        // ActivityManager to tell whether it is running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = root.getComponentName();
        task.topActivity = root.getComponentName();
        shadowOf((ActivityManager) root.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The next screen of the type that the app starts, passing over those it brings to the front. */
    static Intent next(Class<? extends Activity> type) throws Exception {
        Intent intent = StartHarness.nextStarted();
        // Discards started intents of other types, such as screens brought to the front, until one
        // for the wanted class appears.
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = StartHarness.nextStarted();
        }
        return intent;
    }

    /** The listener that the app set on the push SDK (which hands it what the device receives). */
    static PushActionListener pushListener() throws Exception {
        // The app sets this field during start-up. Reading it through reflection lets the tests
        // call the same listener the SDK would call.
        Field field = PushMessageManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        // Waits until start-up has set the listener, since it may not be set yet right after
        // sign-in.
        StartHarness.waitFor("the push set-up", () -> field.get(PushMessageManager.getInstance()) != null);
        return (PushActionListener) field.get(PushMessageManager.getInstance());
    }
}
