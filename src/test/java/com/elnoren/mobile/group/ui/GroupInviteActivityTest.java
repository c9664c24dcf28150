/*
 * Starts the server before each test, signs in an owner, saves them as the session user with real
 * name Ann, and seeds group "42" with one member. The test puts two picked contacts into
 * ChatContactsUtil, opens GroupInviteActivity for that group, calls sendInvite and polls until the
 * activity is finishing. It then checks the OK result, the member records the server stored with
 * their inviter and join text, and the group's member count. tearDown stops the server so each
 * test starts fresh.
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

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** After a group is made, the people picked are invited into it with the invitation text. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteActivityTest {
    private StandInServer server;
    private JSONObject owner;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        server = StandInServer.get();
        // The signed-in JSON supplies the uid, puid and name copied into the session user below,
        // and the uid is later expected as the inviter.
        owner = server.users().signIn("13800000000", "");
        UserInfo user = new UserInfo();
        user.setId(owner.optString("uid"));
        user.setPuid(owner.optString("puid"));
        user.setName(owner.optString("name"));
        // The default invitation text in the message box is built with this real name, as the
        // first assertion on it shows.
        user.setRealName("Ann");
        user.setLoginState(1);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        // allMemCount starts at 1, so inviting two people should raise it to 3.
        server.store().add("groups", "id", Json.object("id", "42", "bbsid", "b42", "name", "Readers", "allMemCount", 1));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void thePickedPeopleAreInvitedAndTheScreenClosesWithOk() throws Exception {
        ArrayList<ContactPersonInfo> picked = new ArrayList<ContactPersonInfo>();
        picked.add(person("501"));
        picked.add(person("502"));
        // The picked people reach the activity through ChatContactsUtil, not through the intent.
        ChatContactsUtil.setSelectedPersons(picked);
        Group group = new Group();
        group.setId("42");
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        // The group travels inside a nested Bundle under "args", holding the Parcelable
        // "groupInfo".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInviteActivity.class).putExtra("args", args);
        final GroupInviteActivity activity = Robolectric.buildActivity(GroupInviteActivity.class, intent).setup().get();

        EditText message = (EditText) activity.findViewById(R.id.etMsg);
        assertEquals("我是Ann，邀请你加入我创建的小组", message.getText().toString());
        // The send button hides the keyboard of the focused view first, which Robolectric's window
        // does not report; what the button then does is sendInvite().
        activity.sendInvite();

        // Finishing may happen after sendInvite returns, so the test polls instead of asserting at
        // once.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Members are matched by circleId "42"; the first record belongs to 501, the first person
        // picked.
        List<JSONObject> members = server.store().find("groupMembers", m -> "42".equals(m.optString("circleId")));
        assertEquals(2, members.size());
        assertEquals("501", members.get(0).optString("uid"));
        assertEquals(owner.optString("uid"), members.get(0).optString("inviter"));
        assertEquals("我是Ann，邀请你加入我创建的小组", members.get(0).optString("joinDesc"));
        // One seeded member plus two invited gives 3.
        assertEquals(3, server.store().get("groups", "id", "42").optInt("allMemCount"));
    }

    private static ContactPersonInfo person(String uid) {
        ContactPersonInfo person = new ContactPersonInfo();
        person.setUid(uid);
        person.setName("P" + uid);
        return person;
    }

    /**
     * Tries up to 200 times: each round idles the main looper so posted callbacks run, checks the
     * condition, then sleeps 25 ms, giving about 5 seconds in all.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // A last check after the final sleep lets a condition met during it pass; otherwise the
        // test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
