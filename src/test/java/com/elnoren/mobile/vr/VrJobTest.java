/*
 * Opens the Home tab from the program's start and lets the page post a CLIENT_VR_COMPONENT
 * notification through the JavaScript bridge. The payload lists two panoramas, ids 5 and 6. The
 * test checks that the bridge starts VrActivity, opens that screen, and waits until the VrFragment
 * in flContainer can find both pictures by id. tearDown stops StandInServer after each test.
 */
package com.elnoren.mobile.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the program's start: the Home tab's page opens its VR content (CLIENT_VR_COMPONENT,
 * registered with the viewer's other protocols); the VR screen shows the first panorama of it.
 */
@RunWith(RobolectricTestRunner.class)
public class VrJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void thePageOpensItsPanoramas() throws Exception {
        MainTabActivity main = PortalPage.openHomeTab();
        // Runs one second of main-looper time so the Home tab's page work is done before the page
        // calls the bridge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The payload has result 1 and two pictures, id 5 (hall) and id 6 (stage), each with an
        // empty areas array.
        String pics = Json.object("result", 1, "data", new JSONArray()
                .put(Json.object("id", 5, "imgUrl", "http://vr.learning.example/hall.jpg", "areas", new JSONArray()))
                .put(Json.object("id", 6, "imgUrl", "http://vr.learning.example/stage.jpg", "areas", new JSONArray())))
                .toString();
        // Calls the bridge as the page would, with the notification name and the payload.
        PortalPage.post(PortalPage.viewer(main), "CLIENT_VR_COMPONENT", pics);

        // The notification should have started the VR screen; its intent is checked and then used
        // to open it.
        Intent intent = CourseSteps.nextStarted();
        assertEquals(VrActivity.class.getName(), intent.getComponent().getClassName());
        VrActivity screen = CourseSteps.open(intent);
        final VrFragment vr = (VrFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // Waits for id 6, the last picture in the payload, then checks that id 5 is there too and
        // that 6 kept its image URL.
        CourseSteps.waitFor("the panoramas", () -> vr.findPicById(6) != null);
        assertNotNull(vr.findPicById(5));
        assertEquals("http://vr.learning.example/stage.jpg", vr.findPicById(6).getImgUrl());
        screen.finish();
    }
}
