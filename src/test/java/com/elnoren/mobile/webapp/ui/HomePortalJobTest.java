package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;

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
        StandInServer.stop();
    }

    @Test
    public void theHomeTabShowsThePortalPage() throws Exception {
        FragmentActivity main = PortalPage.openHomeTab();
        WebAppViewerFragment portal = PortalPage.viewer(main);
        assertEquals(ApiUrls.tcsCloudsMobileUrl(), PortalPage.loadedUrl(portal));

        PortalPage.waitFor(() -> !StandInServer.get().store().list("appEvents").isEmpty());
        JSONObject opened = StandInServer.get().store().list("appEvents").get(0);
        assertEquals("1", opened.getString("isOpen"));
        assertEquals("cloud.learning.example/apis/tcsCloudsMobile", opened.getString("itemId"));
        assertEquals(SessionManager.getInstance(main).getPuid2(), opened.getString("puid"));
    }
}
