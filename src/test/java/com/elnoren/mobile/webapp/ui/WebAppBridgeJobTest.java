package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.vr.VrActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J05 and J56: the bridge calls of a page in the Home tab's web-app viewer open the group, the note
 * and the panorama that they name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeJobTest {

    @After
    public void stop() {
        PortalPage.close();
    }

    @Test
    public void aPageOpensTheGroupAndTheNoteItNames() throws Exception {
        FragmentActivity main = PortalPage.openHomeTab();
        WebAppViewerFragment viewer = PortalPage.viewer(main);

        PortalPage.post(viewer, "CLIENT_OPEN_GROUP", "{\"GroupId\":\"42\",\"Groupbbsid\":\"b42\"}");
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("42", group.getStringExtra("groupId"));

        PortalPage.post(viewer, "CLIENT_OPEN_NOTE_DETAIL", "{\"uid\":\"7\",\"noteCid\":\"n9\"}");
        Intent note = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("n9", note.getStringExtra("noteId"));
    }

    /** J56: a page's VR component opens the panorama viewer, which reads the pictures the page hands it. */
    @Test
    public void aPageOpensThePanoramaViewerWithItsPictures() throws Exception {
        FragmentActivity main = PortalPage.openHomeTab();
        String model = "{\"result\":1,\"msg\":[{\"id\":1,\"imgUrl\":\"http://cloud.learning.example/vr/hall.jpg\"}]}";
        PortalPage.post(PortalPage.viewer(main), "CLIENT_VR_COMPONENT", model);
        Intent vr = shadowOf(main).getNextStartedActivity();
        assertEquals(VrActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals(model, vr.getBundleExtra("args").getString("vrParam"));

        Activity viewer = StartHarness.open(vr);
        StartHarness.waitFor("the pictures read",
                () -> viewer.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
    }
}
