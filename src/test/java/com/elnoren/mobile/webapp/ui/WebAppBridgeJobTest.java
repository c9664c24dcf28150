package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J05: the bridge calls of a page in the Home tab's web-app viewer open the group and the note
 * that they name.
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
}
