/*
 * Drives TopicCreateFolderActivity against the server that StandInServer brings up. setUp saves a
 * signed-in session and stores group "42", and open() starts the screen with isCreate true and the
 * group under "groupInfo". A typed name and a tap on btnRight should store a trimmed folder tied
 * to that group and return it with RESULT_OK. A blank name stores nothing and keeps the screen
 * open.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** A new topic folder is made in the group and handed back to the topic list. */
@RunWith(RobolectricTestRunner.class)
public class TopicCreateFolderActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        server = StandInServer.get();
        JSONObject account = server.users().signIn("13800000002", "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        server.store().add("groups", "id", Json.object("id", "42", "name", "Readers"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private TopicCreateFolderActivity open() {
        Group group = new Group();
        // Only the id is set on the Group, and that id is what the stored folder's circleId of 42
        // is checked against.
        group.setId("42");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCreateFolderActivity.class)
                .putExtra("isCreate", true).putExtra("groupInfo", group);
        return Robolectric.buildActivity(TopicCreateFolderActivity.class, intent).setup().get();
    }

    @Test
    public void theFolderIsCreatedAndReturned() throws Exception {
        final TopicCreateFolderActivity activity = open();
        ((EditText) activity.findViewById(R.id.editGroupName)).setText(" Homework ");
        activity.findViewById(com.gartetor.core.R.id.btnRight).performClick();

        // Creation completes after the click returns, so the test polls until the screen finishes.
        waitFor(activity::isFinishing);
        // setUp adds no folders, so the first entry read here is taken as the one this click made.
        JSONObject stored = server.store().list("topicFolders").get(0);
        assertEquals("Homework", stored.optString("name"));
        // The group's id "42" is a string, yet the stored circleId is read as the number 42.
        assertEquals(42, stored.optInt("circleId"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TopicFolder folder = shadowOf(activity).getResultIntent().getParcelableExtra("topicFolder");
        assertEquals("Homework", folder.getName());
        // The returned id must equal the one in the store, so the folder handed back carries the
        // id the server gave it.
        assertEquals(stored.optInt("id"), folder.getId());
    }

    @Test
    public void aBlankNameSendsNothing() throws Exception {
        TopicCreateFolderActivity activity = open();
        ((EditText) activity.findViewById(R.id.editGroupName)).setText("   ");
        activity.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // One idle of the main looper runs whatever the click posted, and only then are the toast
        // and the empty store checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件夹名字不能为空!!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().list("topicFolders").isEmpty());
        assertTrue(!activity.isFinishing());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This loop runs up to 200 rounds of idling plus a 25 ms sleep, roughly 5 seconds, before
        // "timed out".
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
