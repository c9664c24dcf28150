/*
 * Posts bridge calls to a freshly built viewer through PortalPage and checks how the app responds.
 * A link call reloads the same web view. Calls with an unknown or empty name, or with an empty or
 * blank body, start nothing. Group and note calls start activities whose extras come from the
 * call's JSON. PortalPage.close runs after each test.
 */
package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnoren.mobile.group.ui.TopicListActivity;
import com.elnoren.mobile.webapp.WebViewerParams;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the bridge between a page and the app, in a web-app viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeRulesTest {
    /**
     * The tests expect this URL back twice: as the Referer header and as the url inside
     * resourceEntry.
     */
    private static final String PAGE = "http://cloud.learning.example/apps/library";
    private WebAppViewerActivity main;
    private WebAppViewerFragment portal;

    @Before
    public void openViewer() throws Exception {
        // Sign-in comes before setup(), which runs the activity's create, start and resume in one
        // step.
        PortalPage.signIn();
        WebViewerParams params = new WebViewerParams();
        params.setUrl(PAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class).putExtra("webViewerParams", params);
        main = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        portal = PortalPage.viewer(main);
    }

    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void aLinkOpensInTheSameViewerWithThePageAsReferer() throws Exception {
        PortalPage.post(portal, "CLIENT_OPEN_URL", "{\"url\":\"http://cloud.learning.example/apps/seats\",\"title\":\"Seats\"}");
        assertEquals("http://cloud.learning.example/apps/seats", PortalPage.loadedUrl(portal));
        // The Referer is read from the extra headers of the last load, so it must be the page that
        // posted the call, not the new one.
        assertEquals(PAGE,
                shadowOf(portal.webClient.getWebView()).getLastAdditionalHttpHeaders().get("Referer"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void callsThatNoHandlerTakesOrThatNameNothingOpenNothing() throws Exception {
        // A single null check after all four calls covers them all, because any activity they
        // started would be queued.
        PortalPage.post(portal, "CLIENT_NO_SUCH_THING", "{\"GroupId\":\"42\"}");
        PortalPage.post(portal, "", "{\"GroupId\":\"42\"}");
        PortalPage.post(portal, "CLIENT_OPEN_NOTE_DETAIL", " ");
        PortalPage.post(portal, "CLIENT_OPEN_GROUP", "");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGroupOfAResourceOpensWithThePageAndANoteOpensForReplyWhenAsked() throws Exception {
        // GroupInfo holds JSON as a string value and must reach groupInfo4Res unchanged; for type
        // "3000" the test expects resourceType 3.
        PortalPage.post(portal, "CLIENT_OPEN_GROUP", "{\"GroupId\":\"42\",\"GroupInfo\":\"{\\\"type\\\":\\\"3000\\\"}\"}");
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("{\"type\":\"3000\"}", group.getStringExtra("groupInfo4Res"));
        assertEquals(3, group.getIntExtra("resourceType", 0));
        assertEquals(PAGE, new JSONObject(group.getStringExtra("resourceEntry")).getString("url"));

        PortalPage.post(portal, "CLIENT_OPEN_NOTE_DETAIL", "{\"noteCid\":\"n1\",\"openReply\":1}");
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("edit", false));
        PortalPage.post(portal, "CLIENT_OPEN_NOTE_DETAIL", "{\"noteCid\":\"n2\",\"openReply\":\"yes\"}");
        // With a default of true, this passes only if edit is present and false: openReply "yes"
        // gives false, while the number 1 gave true.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("edit", true));
    }
}
