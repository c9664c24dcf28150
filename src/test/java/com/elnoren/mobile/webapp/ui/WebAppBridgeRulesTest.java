package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.TopicListActivity;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the bridge between a page and the app, on the Home tab's portal page. */
@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeRulesTest {
    private FragmentActivity main;
    private WebAppViewerFragment portal;

    @Before
    public void openHome() throws Exception {
        main = PortalPage.openHomeTab();
        portal = PortalPage.viewer(main);
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void aLinkOpensInTheSameViewerWithThePageAsReferer() throws Exception {
        PortalPage.post(portal, "CLIENT_OPEN_URL", "{\"url\":\"http://cloud.learning.example/apps/library\",\"title\":\"Library\"}");
        assertEquals("http://cloud.learning.example/apps/library", PortalPage.loadedUrl(portal));
        assertEquals(ApiUrls.tcsCloudsMobileUrl(),
                shadowOf(portal.webClient.getWebView()).getLastAdditionalHttpHeaders().get("Referer"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void callsThatNoHandlerTakesOrThatNameNothingOpenNothing() throws Exception {
        PortalPage.post(portal, "CLIENT_NO_SUCH_THING", "{\"GroupId\":\"42\"}");
        PortalPage.post(portal, "", "{\"GroupId\":\"42\"}");
        PortalPage.post(portal, "CLIENT_OPEN_NOTE_DETAIL", " ");
        PortalPage.post(portal, "CLIENT_OPEN_GROUP", "");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGroupOfAResourceOpensWithThePageAndANoteOpensForReplyWhenAsked() throws Exception {
        PortalPage.post(portal, "CLIENT_OPEN_GROUP", "{\"GroupId\":\"42\",\"GroupInfo\":\"{\\\"type\\\":\\\"3000\\\"}\"}");
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("{\"type\":\"3000\"}", group.getStringExtra("groupInfo4Res"));
        assertEquals(3, group.getIntExtra("resourceType", 0));
        assertEquals(ApiUrls.tcsCloudsMobileUrl(), new JSONObject(group.getStringExtra("resourceEntry")).getString("url"));

        PortalPage.post(portal, "CLIENT_OPEN_NOTE_DETAIL", "{\"noteCid\":\"n1\",\"openReply\":1}");
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("edit", false));
        PortalPage.post(portal, "CLIENT_OPEN_NOTE_DETAIL", "{\"noteCid\":\"n2\",\"openReply\":\"yes\"}");
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("edit", true));
    }
}
