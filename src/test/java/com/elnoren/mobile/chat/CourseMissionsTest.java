package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.ui.CourseMissionListActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18, from the program's start: the Messages tab's course missions row, and a mission of it. */
@RunWith(RobolectricTestRunner.class)
public class CourseMissionsTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aMissionIsListedUnreadAndOpeningItMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This clears any user left in the shared session before the server starts.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        // Mission 501 belongs to class 101 and carries the url that the web viewer is later
        // expected to receive.
        StandInServer.get().store().add(CoursesRoutes.MISSIONS, Json.object("id", 501, "clazzid", "101",
                "nameOne", "Sign in for Optics", "nameTwo", "Optics", "activeType", 2, "status", 1,
                "url", "http://mooc.learning.example/sign/501"));

        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("the missions row", () -> MessagesTabTest.row(decor, "Course missions") != null);
        MessagesTabTest.tapRow(decor, "Course missions");
        Activity missions = StartHarness.openNext();
        assertTrue(missions instanceof CourseMissionListActivity);

        View page = missions.getWindow().getDecorView();
        StartHarness.waitFor("the mission listed", () -> MessagesTabTest.row(page, "Sign in for Optics") != null);
        View row = MessagesTabTest.row(page, "Sign in for Optics");
        // A visible mission tip marks the mission as not yet read.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_mission_tip).getVisibility());
        // The next tap comes later than the app's guard against double taps (500 ms).
        StartHarness.idle(600);
        MessagesTabTest.tapRow(page, "Sign in for Optics");

        // The started intent is read rather than opened, so its target class and parcelled viewer
        // params can be checked directly.
        Intent next = StartHarness.nextStarted();
        assertEquals(WebAppViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://mooc.learning.example/sign/501",
                ((WebViewerParams) next.getParcelableExtra("webViewerParams")).getUrl());
        String puid = SessionManager.getInstance(app).getPuid();
        // The readers array appears on the stored mission only once the app has reported the read
        // to the server.
        StartHarness.waitFor("the mission marked read", () -> StandInServer.get().store()
                .get(CoursesRoutes.MISSIONS, "id", 501).optJSONArray("readers") != null);
        assertEquals(puid, StandInServer.get().store().get(CoursesRoutes.MISSIONS, "id", 501).optJSONArray("readers").getString(0));
        // The same row view, fetched before the tap, now hides its tip, so the listed row was
        // updated to read.
        assertEquals(View.GONE, row.findViewById(R.id.tv_mission_tip).getVisibility());
    }
}
