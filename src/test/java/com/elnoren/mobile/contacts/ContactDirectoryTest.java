/*
 * Exercises ContactManager2's directory sync and ContactManager's follows and person groups
 * against the StandInServer, without the UI. setUp puts Bob in the first department and saves
 * Alice directly through SessionManager as the signed-in user. Each test calls the managers
 * through await, which blocks on their TaskCallback while idling the main looper. The outcome is
 * then read from the local DAOs or from ContactManager's static copies. tearDown stops the server
 * and resets ContactManager so no lists carry into the next test.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import com.elnoren.mobile.contacts.dao.DepartmentDao;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.TaskCallback;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unit directory (J12) as the contacts screens keep it: the sync of departments and people
 * into the local database, and the follows that make friends.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDirectoryTest {
    private Application app;
    private StandInServer server;
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // CookieSyncManager.getInstance throws unless createInstance has run, so it is created
        // before code under test can ask for it.
        CookieSyncManager.createInstance(app);
        StandInServer.start();
        server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        String office = server.store().list("depts").get(0).optString("id");
        bob = server.users().signIn("bob", unit);
        bob.put("dept", office);
        server.users().signIn("carol", unit);
        // Alice is signed in last and made the current user, so the unit's other people, Bob and
        // Carol, are the two the sync lists.
        signIn(server.users().signIn("alice", unit));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        ContactManager.reset();
    }

    /**
     * Makes the account the current session directly; getCurrentUid later returns its uid.
     */
    private void signIn(JSONObject account) {
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
    }

    /** Runs the call with a callback and waits until the callback has its result. */
    private Object await(Step step) throws Exception {
        final Object[] result = new Object[1];
        step.run(new TaskCallback() {
            @Override
            public void onPostExecute(Object data) {
                // A null result is stored as the string "null" so the wait loop can tell a
                // callback that ran from one that has not.
                result[0] = data == null ? "null" : data;
            }
        });
        // Up to 1000 rounds of 10 ms, about ten seconds; idling the main looper runs callbacks
        // posted to it, which otherwise wait.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result", result[0]);
        return result[0];
    }

    interface Step {
        void run(TaskCallback callback) throws Exception;
    }

    private static List<String> names(List<? extends Object> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            // Anything not a ContactPersonInfo is cast to ContactsDepartmentInfo, so a list of
            // another type fails with ClassCastException.
            names.add(item instanceof ContactPersonInfo ? ((ContactPersonInfo) item).getName()
                    : ((ContactsDepartmentInfo) item).getName());
        }
        return names;
    }

    @Test
    public void syncKeepsTheUnitsDepartmentsAndPeopleUnlessTheRosterFails() throws Exception {
        await(callback -> new ContactManager2(app).syncContacts(true, callback));

        List<ContactsDepartmentInfo> depts = DepartmentDao.getInstance(app).listAll();
        assertEquals("[Office]", names(depts).toString());
        // Bob is the only one put in a department in setUp, so Office counts one user.
        assertEquals(1, depts.get(0).getUsercount());
        List<ContactPersonInfo> people = PersonDao.getInstance(app).listByCata(ContactPersonInfo.CATA_INNER_USERS);
        assertTrue(names(people).toString(), names(people).contains("bob") && names(people).contains("carol"));
        // Exactly two: Alice, the current user, is not among the inner users.
        assertEquals(2, people.size());

        // A failed unit roster leaves the departments that were kept.
        server.route("http://contacts.learning.example/apis/unitRoster", request -> Json.fail("busy"));
        await(callback -> new ContactManager2(app).syncContacts(true, callback));
        assertEquals("[Office]", names(DepartmentDao.getInstance(app).listAll()).toString());
    }

    @Test
    public void syncKeepsThePeopleWhenTheLastOneListedHasNoUid() throws Exception {
        // Dan is in the unit's roster without an account uid yet; he is listed last.
        server.store().add("users", Json.object("name", "dan", "fid", bob.optString("fid")));
        // Dan's record has a name and Bob's fid but no uid; the sync leaves him out and still
        // keeps the two listed before him, so the count stays two.
        await(callback -> new ContactManager2(app).syncContacts(true, callback));

        List<ContactPersonInfo> people = PersonDao.getInstance(app).listByCata(ContactPersonInfo.CATA_INNER_USERS);
        assertTrue(names(people).toString(), names(people).contains("bob") && names(people).contains("carol"));
        assertEquals(2, people.size());
    }

    @Test
    public void followingMakesAFriendAndFollowingBackMakesItMutual() throws Exception {
        ContactManager contacts = ContactManager.getInstance(app);
        String bobUid = bob.optString("uid");
        await(callback -> contacts.addContact(bobUid, bob.optString("puid"), "", callback));
        // Relation 1 here: Alice follows Bob, and he does not follow her yet.
        assertEquals(1, contacts.getRelation(bobUid));

        server.store().add("follows", Json.object("uid", bobUid, "fuid", SessionManager.getInstance(app).getCurrentUid()));
        // The load that the first look started ends before the list is fetched again.
        for (int i = 0; i < 1000 && ContactManager.friendsLoading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ContactManager.reset();
        await(contacts::getFriends);
        // Relation 2 once each follows the other, read from the freshly fetched friends.
        assertEquals(2, contacts.getRelation(bobUid));
    }

    @Test
    public void personGroupsKeepTheirMembersAndTheirOrder() throws Exception {
        ContactManager contacts = ContactManager.getInstance(app);
        for (String name : new String[] {"Family", "Classmates", "Club"}) {
            // Groups are created in the order Family, Classmates, Club and come back newest first.
            await(callback -> contacts.fetchGroupById(name, callback));
        }
        assertEquals("[Club, Classmates, Family]", groupNames(ContactManager.copyGroups()));
        PersonGroup family = ContactManager.copyGroups().get(2);
        ContactPersonInfo person = new ContactPersonInfo();
        person.setUid(bob.optString("uid"));
        person.setPuid(bob.optString("puid"));
        await(callback -> contacts.addPersonsToGroup("", family.getId() + "", Collections.singletonList(person), callback));
        assertEquals(family.getId(), ContactManager.copyGroupPersons().get(0).getGid());

        // Family moves between the two others: only the groups that moved are sent.
        List<PersonGroup> order = ContactManager.copyGroups();
        // remove(2) takes Family from [Club, Classmates, Family] and add(1) puts it between the
        // other two: [Club, Family, Classmates].
        order.add(1, order.remove(2));
        await(callback -> contacts.reorderGroups(order, callback));
        // The reset drops the local copies, so fetchGroups must read the order and member counts
        // back from the server.
        ContactManager.reset();
        await(contacts::fetchGroups);
        List<PersonGroup> fetched = ContactManager.copyGroups();
        assertEquals("[Club, Family, Classmates]", groupNames(fetched));
        assertEquals(1, fetched.get(1).getCnt());
    }

    private static String groupNames(List<PersonGroup> groups) {
        List<String> names = new ArrayList<String>();
        for (PersonGroup group : groups) {
            names.add(group.getName());
        }
        return names.toString();
    }
}
