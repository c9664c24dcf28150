/*
 * Builds WebAppViewerActivity directly from intent extras and checks what it loads and how back
 * behaves. Opened with plain url, title and useClientTool extras, it loads the URL, back finishes
 * it, and a close event reaches the server. Opened with WebViewerParams whose systemBtnCanBack is
 * 1, the first back shows the exit hint and leaves the viewer open.
 */
package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The web-app viewer's own rules: what it is opened with, back, and the open/close reports. */
@RunWith(RobolectricTestRunner.class)
public class WebAppViewerActivityTest {
    private static final String PAGE = "http://cloud.learning.example/apps/library";

    @Before
    public void signIn() {
        PortalPage.signIn();
    }

    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void aViewerOpenedWithAUrlShowsItAndBackClosesItReportingTheClose() throws Exception {
        // This test passes plain extras, where the other tests pass a WebViewerParams object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class)
                .putExtra("url", PAGE).putExtra("title", "Library").putExtra("useClientTool", 1);
        ActivityController<WebAppViewerActivity> controller = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup();
        WebAppViewerFragment viewer = PortalPage.viewer(controller.get());
        assertEquals(PAGE, PortalPage.loadedUrl(viewer));

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The close report is awaited after pause(), which follows the finishing back; the wait
        // ends once two appEvents are stored.
        controller.pause();
        StartHarness.waitFor("the close report", () -> StandInServer.get().store().list("appEvents").size() == 2);
        List<JSONObject> events = StandInServer.get().store().list("appEvents");
        // The second event is the close: its itemId is PAGE without the scheme, and isOpen is "0".
        assertEquals("cloud.learning.example/apps/library", events.get(1).getString("itemId"));
        assertEquals("0", events.get(1).getString("isOpen"));
    }

    @Test
    public void anAppThatExitsOnBackOnlyWarnsOnTheFirstBack() throws Exception {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(PAGE);
        params.setSystemBtnCanBack(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class)
                .putExtra("webViewerParams", params);
        WebAppViewerActivity viewer = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        viewer.onBackPressed();
        // With systemBtnCanBack set to 1, the first back does not finish the activity; it only
        // shows the hint_app_exit toast.
        assertFalse(viewer.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_app_exit), ShadowToast.getTextOfLatestToast());
    }
}
