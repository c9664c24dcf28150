package com.elnoren.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.qq.xg.PushActionListener;

import example.learning.server.Json;
import example.learning.server.StandInServer;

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

    /** A plain notification shows its text; a silent one, or one whose message can't be read, opens nothing. */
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

        sdk.onNotifactionClicked(app, "Library", "Closed on Monday", null);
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
