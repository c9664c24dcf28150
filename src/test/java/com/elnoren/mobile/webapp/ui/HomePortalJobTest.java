/*
 * Tests the Home tab through PortalPage. The first test opens the tab from the program's start and
 * checks the URL the web viewer was given. It then waits for StandInServer's appEvents store to
 * receive the report that the page was opened, and checks that report's fields. The second test
 * taps the Home tab's avatar and checks that the page it opens shows the signed-in account's name.
 * After each test PortalPage.close stops the server and logs out.
 */
package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab shows the unit's portal page, and the stand-in hears that the user opened it; its avatar opens the user's page. */
@RunWith(RobolectricTestRunner.class)
public class HomePortalJobTest {

    /**
     * Logging out as well as stopping the server makes the next test start signed out.
     */
    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void theHomeTabShowsThePortalPage() throws Exception {
        MainTabActivity main = PortalPage.openHomeTab();
        WebAppViewerFragment portal = PortalPage.viewer(main);
        // The viewer's parameters hold the portal URL built by ApiUrls.
        assertEquals(ApiUrls.tcsCloudsMobileUrl(), portal.viewerParams.getUrl());

        // The open report is sent asynchronously, so the test waits for the first stored event.
        StartHarness.waitFor("the open report", () -> !StandInServer.get().store().list("appEvents").isEmpty());
        JSONObject opened = StandInServer.get().store().list("appEvents").get(0);
        // isOpen is "1" and puid is the session's puid2, compared as strings.
        assertEquals("1", opened.getString("isOpen"));
        assertEquals("cloud.learning.example/apis/tcsCloudsMobile", opened.getString("itemId"));
        assertEquals(SessionManager.getInstance(main).getPuid2(), opened.getString("puid"));
    }

    /** The Home tab's avatar opens the user's own page (a RoboGuice fragment, in the swipe-back container). */
    @Test
    public void theAvatarOpensTheUsersPage() throws Exception {
        MainTabActivity main = PortalPage.openHomeTab();
        Fragment home = StartHarness.tab(main, MainTabActivity.TAB_HOME);
        // The avatar is tapped through MineTab.tap, and the page it starts is taken with openNext.
        MineTab.tap(home.getView().findViewById(R.id.iv_avatar));
        Activity page = StartHarness.openNext();
        // The name shown is the account that StartHarness signs in with.
        assertEquals(StartHarness.ACCOUNT, ((TextView) page.findViewById(R.id.tvName)).getText().toString());
    }
}
