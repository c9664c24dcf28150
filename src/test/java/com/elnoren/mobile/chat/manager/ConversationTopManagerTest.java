package com.elnoren.mobile.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pinning conversations to the top of the Messages tab (J07): the newest pin goes above the
 * others, pins survive a reload from the preferences, and notice rows can't be pinned.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTopManagerTest {

    private static ConversationInfo conversation(int type, String id) {
        ConversationInfo info = new ConversationInfo();
        info.setType(type);
        info.setId(id);
        return info;
    }

    @Test
    public void pinsOrderPersistAndSkipUnpinnableRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
        ConversationTopManager manager = ConversationTopManager.getInstance(app);
        Thread.sleep(300); // the manager loads its pins on a thread of its own

        ConversationInfo person = conversation(1, "alice");
        ConversationInfo group = conversation(2, "g1");
        int personTop = manager.top(person);
        int groupTop = manager.top(group);
        assertTrue(groupTop > personTop && personTop > 0);
        assertEquals("pinning again keeps the pin", 1, manager.top(person));

        ConversationInfo notices = conversation(16, "n1");
        manager.applyTop(notices);
        assertEquals(-2, notices.getTop());

        manager.untop(person);
        manager.loadTops(false);
        ConversationInfo personAgain = conversation(1, "alice");
        ConversationInfo groupAgain = conversation(2, "g1");
        manager.applyTop(personAgain);
        manager.applyTop(groupAgain);
        assertEquals(-1, personAgain.getTop());
        assertEquals(groupTop, groupAgain.getTop());
    }

    @Test
    public void aPinTakenFromTheOldListStaysUnpinnedAfterAReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An install from before the per-user pin list: its pins are a plain list of ids.
        PrefsUtils.putValue(app, "sp_conversation_top", "[\"alice\"]");
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
        StartHarness.forgetSingletons(ConversationTopManager.class);
        ConversationTopManager manager = ConversationTopManager.getInstance(app);
        Thread.sleep(300); // the manager loads its pins on a thread of its own

        try {
            ConversationInfo person = conversation(1, "alice");
            manager.applyTop(person);
            assertTrue(person.getTop() >= 0);
            manager.untop(person);
            manager.loadTops(false);
            ConversationInfo personAgain = conversation(1, "alice");
            manager.applyTop(personAgain);
            assertEquals(-1, personAgain.getTop());
        } finally {
            StartHarness.forgetSingletons(ConversationTopManager.class);
        }
    }
}
