package com.elnoren.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.Logo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.qq.xg.PushActionListener;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push rules: which taps open what, and a message whose body the server no longer has. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * A silent notification, or one whose message can't be read, opens nothing; a plain one shows
     * its text, through the launcher when the app is not running.
     */
    @Test
    public void plainNotificationsShowTheirTextAndOthersOpenNothing() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        PushActionListener sdk = PushMessageJobTest.pushListener();
        PushMessageJobTest.runningOn(main);
        StartHarness.idle(200);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start left queued
        }

        sdk.onNotifactionClicked(app, "Silent", "", Json.object("customPushMsgType", 2).toString());
        sdk.onNotifactionClicked(app, "Broken", "", Json.object("customPushMsgType", 1, "customPushMsg", "{").toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the app no longer running, a plain notification starts the launcher, which signs the
        // saved user in again and shows the text over the main tabs.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        sdk.onNotifactionClicked(app, "Library", "Closed on Monday", null);
        Activity logo = StartHarness.openNext();
        assertEquals(Logo.class, logo.getClass());
        Activity shown = StartHarness.open(PushMessageJobTest.next(PushNotificationActivity.class));
        assertEquals("Closed on Monday", ((TextView) shown.findViewById(R.id.tvContent)).getText().toString());
        shown.findViewById(R.id.btnOk).performClick();
        assertEquals(true, shown.isFinishing());
    }

    /** A message whose body the server no longer has: the loading screen says so and closes. */
    @Test
    public void aMessageTheServerNoLongerHasClosesWithItsError() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Application app = RuntimeEnvironment.getApplication();
        PushActionListener sdk = PushMessageJobTest.pushListener();
        PushMessageJobTest.runningOn(main);
        String push = Json.object("id", "gone", "cataid", 5, "typeid", 8).toString();
        sdk.onNotifactionClicked(app, "Notices", "", Json.object("customPushMsgType", 1, "customPushMsg", push).toString());

        Activity loading = StartHarness.open(PushMessageJobTest.next(LoadingMessageBodyDlg.class));
        StartHarness.waitFor("the loading screen closed", loading::isFinishing);
        assertEquals("no such message", ShadowToast.getTextOfLatestToast());
    }
}
