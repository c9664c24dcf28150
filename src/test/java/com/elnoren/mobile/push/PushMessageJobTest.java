package com.elnoren.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.messagecenter.MessageDao;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.qq.xg.PushActionListener;
import com.qq.xg.PushMessageManager;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message that the server pushes to a signed-in user is kept in the message centre, and
 * tapping its notification shows the message's body, fetched from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {
    private static final String BODY = "<p>The library closes at noon on Friday.</p>";

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aPushedMessageIsKeptAndItsNotificationShowsItsBody() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        PushActionListener sdk = pushListener();
        StandInServer.get().store().add("pushMessages",
                Json.object("id", "m1", "body", Json.object("content", BODY).toString()));

        String push = Json.object("id", "m1", "cataid", 5, "typeid", 8, "cataname", "Notices",
                "description", "Library hours").toString();
        sdk.onMessageReceived(app, push);
        String uid = SessionManager.getInstance(app).getCurrentUser().getId();
        assertEquals("Library hours", new MessageDao(app).queryProfile("m1", uid).getDescription());

        // The user taps the local notification while the app runs.
        runningOn(main);
        sdk.onNotifactionClicked(app, "Notices", "Library hours",
                Json.object("customPushMsgType", 1, "customPushMsg", push).toString());

        // The main tab screen comes to the front and the loading screen opens on it.
        Activity loading = StartHarness.open(next(LoadingMessageBodyDlg.class));
        Intent page = next(WebAppViewerActivity.class);
        StartHarness.waitFor("the loading screen closed", loading::isFinishing);
        Activity viewer = StartHarness.open(page);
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
        assertEquals(main.getComponentName(), next(MainTabActivity.class).getComponent());
    }

    /** The device reports the app's task, rooted at the screen, as the system would. */
    static void runningOn(Activity root) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = root.getComponentName();
        task.topActivity = root.getComponentName();
        shadowOf((ActivityManager) root.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The next screen of the type that the app starts, passing over those it brings to the front. */
    static Intent next(Class<? extends Activity> type) throws Exception {
        Intent intent = StartHarness.nextStarted();
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = StartHarness.nextStarted();
        }
        return intent;
    }

    /** The listener that the app set on the push SDK (which hands it what the device receives). */
    static PushActionListener pushListener() throws Exception {
        Field field = PushMessageManager.class.getDeclaredField("listener");
        field.setAccessible(true);
        StartHarness.waitFor("the push set-up", () -> field.get(PushMessageManager.getInstance()) != null);
        return (PushActionListener) field.get(PushMessageManager.getInstance());
    }
}
