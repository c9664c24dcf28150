/*
 * Drives GroupNameEditActivity against the server that StandInServer.start() brings up. setUp
 * signs an account in, saves its uid, puid and name as the session user, and stores group "42"
 * named "Readers". open() passes a matching Group to the screen; each test then types a name, taps
 * btnRight, and reads the store, the result code and the group handed back.
 */
package com.elnoren.mobile.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.elnoren.mobile.group.Group;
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

/** The group's admin renames the group; the new name is sent and handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class GroupNameEditActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        server = StandInServer.get();
        JSONObject account = server.users().signIn("13800000001", "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        // The stored group matches the one open() passes, so the second test's check that the name
        // stays "Readers" shows that nothing was written.
        server.store().add("groups", "id", Json.object("id", "42", "name", "Readers"));
    }

    @After
    public void tearDown() {
        // setUp starts the server for every test, so it is stopped after every test.
        StandInServer.stop();
    }

    private GroupNameEditActivity open() {
        Group group = new Group();
        group.setId("42");
        group.setName("Readers");
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        // The Group goes into a Bundle stored under the "args" extra rather than being an extra of
        // its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupNameEditActivity.class).putExtra("args", args);
        return Robolectric.buildActivity(GroupNameEditActivity.class, intent).setup().get();
    }

    @Test
    public void theNewNameIsSavedAndReturned() throws Exception {
        final GroupNameEditActivity activity = open();
        EditText name = (EditText) activity.findViewById(R.id.editName);
        assertEquals("Readers", name.getText().toString());
        // The spaces around the name are typed on purpose: the store must end up holding "Night
        // Readers", so the name is trimmed before it is sent.
        name.setText("  Night Readers ");
        activity.findViewById(com.gartetor.core.R.id.btnRight).performClick();

        // The save completes after the click returns, so the test polls until the activity
        // finishes before it reads the store.
        waitFor(activity::isFinishing);
        assertEquals("Night Readers", server.store().get("groups", "id", "42").optString("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Group back = shadowOf(activity).getResultIntent().getBundleExtra("data").getParcelable("group");
        assertEquals("Night Readers", back.getName());
    }

    @Test
    public void anEmptyNameIsRefusedAndTheUnchangedNameSendsNothing() throws Exception {
        GroupNameEditActivity activity = open();
        EditText name = (EditText) activity.findViewById(R.id.editName);
        name.setText("   ");
        activity.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // Three spaces trim to an empty name, which is refused with a toast while the screen stays
        // open.
        assertEquals("小组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        name.setText("Readers");
        activity.findViewById(com.gartetor.core.R.id.btnRight).performClick();
        // isFinishing is asserted right after the click with no polling, so an unchanged name must
        // close the screen without waiting on the server.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Readers", server.store().get("groups", "id", "42").optString("name"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This loop runs up to 200 rounds of draining the main looper and sleeping 25 ms, about 5
        // seconds, before the final assert fails with "timed out".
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
