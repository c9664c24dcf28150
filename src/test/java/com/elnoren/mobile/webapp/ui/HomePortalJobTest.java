package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: the Home tab shows the unit's portal page, and the stand-in hears that the user opened it. */
@RunWith(RobolectricTestRunner.class)
public class HomePortalJobTest {

    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void theHomeTabShowsThePortalPage() throws Exception {
        MainTabActivity main = PortalPage.openHomeTab();
        WebAppViewerFragment portal = PortalPage.viewer(main);
        assertEquals(ApiUrls.tcsCloudsMobileUrl(), portal.viewerParams.getUrl());

        StartHarness.waitFor("the open report", () -> !StandInServer.get().store().list("appEvents").isEmpty());
        JSONObject opened = StandInServer.get().store().list("appEvents").get(0);
        assertEquals("1", opened.getString("isOpen"));
        assertEquals("cloud.learning.example/apis/tcsCloudsMobile", opened.getString("itemId"));
        assertEquals(SessionManager.getInstance(main).getPuid2(), opened.getString("puid"));
    }
}
