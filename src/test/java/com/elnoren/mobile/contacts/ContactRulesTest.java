/*
 * Tests three rules one at a time. The first is which phone-book contacts SystemContactsLoader
 * keeps and how it writes their numbers, using AddFriendJobTest's PhoneBook provider. The second
 * is how ContactGrouper2 splits people into letter sections. The third is how
 * ValidateFriendActivity handles a follow the server refuses. Only the last test starts the
 * StandInServer, which tearDown stops after each test.
 */
package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the contacts jobs: the phone book's numbers, the letter index, a friend request refused. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The phone's contacts that the loader keeps for the keyword, as name/phone/email. */
    private List<String> phoneBook(String keyword) throws Exception {
        List<String> found = new ArrayList<String>();
        // A one-element array, since the anonymous listener can set its element but not a local
        // boolean.
        boolean[] done = new boolean[1];
        SystemContactsLoader loader = new SystemContactsLoader(app);
        loader.setListener(new AsyncTaskBase() {
            @Override
            public void onPostExecute(Object result) {
                for (Object item : (List<?>) result) {
                    ContactPersonInfo person = (ContactPersonInfo) item;
                    // A missing email is joined as "null" by string concatenation, as in Erin's
                    // expected entry.
                    found.add(person.getName() + "/" + person.getPhone() + "/" + person.getEmail());
                }
                done[0] = true;
            }
        });
        loader.execute(new String[] {keyword});
        // Up to 500 rounds of 10 ms, idling the main looper so the loader's onPostExecute can run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no phone book", done[0]);
        return found;
    }

    @Test
    public void thePhoneBookKeepsTheFirstMobileNumberOfEachContactAndOnlyContactsWithOne() throws Exception {
        String name = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
        String phone = CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        String email = CommonDataKinds.Email.CONTENT_ITEM_TYPE;
        AddFriendJobTest.PhoneBook.rows = new Object[][] {
            {"1", name, "Carol"}, {"1", phone, "010-1234"}, {"1", phone, "+86 139-0000-0001"}, {"1", phone, "13800000002"},
            {"1", email, "carol@school.edu"},
            {"2", name, "Dan"}, {"2", phone, "12345"}, {"2", email, "dan@school.edu"},
            {"3", name, "Erin"}, {"3", phone, "150 0000 0003"},
        };
        Robolectric.setupContentProvider(AddFriendJobTest.PhoneBook.class, ContactsContract.AUTHORITY);

        // Carol's first mobile number, +86 139-0000-0001 written as 13900000001, wins over
        // 010-1234 before it and 13800000002 after it. Dan's only number, 12345, is not kept, so
        // Dan is left out. Erin keeps 150 0000 0003 as 15000000003, with no email.
        assertEquals(Arrays.asList("Carol/13900000001/carol@school.edu", "Erin/15000000003/null"), phoneBook(""));
        // The keyword is looked for in the name, the number and the address, in any case.
        assertEquals(Arrays.asList("Carol/13900000001/carol@school.edu"), phoneBook("SCHOOL"));
        // Dan's address also holds "school", yet he stays out of the SCHOOL result because he has
        // no kept number; "0003" is found only in Erin's 15000000003.
        assertEquals(Arrays.asList("Erin/15000000003/null"), phoneBook("0003"));
    }

    @Test
    public void theLetterIndexSortsItsSectionsWithTheNamelessLast() {
        List<ContactPersonInfo> people = new ArrayList<ContactPersonInfo>();
        // Each pair is the shown name and its pinyin; the second person has an empty name with
        // pinyin "x".
        for (String[] person : new String[][] {{"Zoe", "zoe"}, {"", "x"}, {"Li Wu", "li wu"}, {"Li Si", "li si"}, {"Anna", "anna"}}) {
            ContactPersonInfo info = new ContactPersonInfo();
            info.setName(person[0]);
            info.setFullpinyin(person[1]);
            people.add(info);
        }
        List<String> sections = new ArrayList<String>();
        for (ContactPersonGroup group : ContactGrouper2.getInstance().groupContacts(people, true)) {
            List<String> names = new ArrayList<String>();
            for (ContactPersonInfo info : group.getPersonList()) {
                names.add(info.getName());
            }
            sections.add(group.getHeadPinyin() + names);
        }
        // The sections run A, L, Z with "#" last. Li Si comes before Li Wu by pinyin. "#[]" holds
        // the nameless person, whose empty name prints as nothing inside the brackets.
        assertEquals("[A[Anna], L[Li Si, Li Wu], Z[Zoe], #[]]", sections.toString());
        // Without the index all are one section, in the order given.
        assertEquals(5, ContactGrouper2.getInstance().groupContacts(people, false).get(0).getPersonList().size());
    }

    @Test
    public void aFriendRequestThatTheServerRefusesIsToldAndNotReturnedAsDone() throws Exception {
        StandInServer.start();
        StandInServer server = StandInServer.get();
        JSONObject alice = server.users().signIn("alice", server.store().list("units").get(0).optString("id"));
        UserInfo user = new UserInfo();
        user.setId(alice.optString("uid"));
        user.setPuid(alice.optString("puid"));
        user.setName("alice");
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);

        // Alice asks to follow herself.
        Intent intent = new Intent(app, ValidateFriendActivity.class);
        // Both extras name Alice herself, so she is asking for a follow that the server refuses.
        intent.putExtra("friendid", alice.optString("uid"));
        intent.putExtra("friendPid", alice.optString("puid"));
        Activity validate = Robolectric.buildActivity(ValidateFriendActivity.class, intent).setup().get();
        // Waits up to about five seconds for the activity to finish itself after the refusal.
        for (int i = 0; i < 500 && !validate.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(validate.isFinishing());
        assertEquals("you can't follow yourself", ShadowToast.getTextOfLatestToast());
        // The result is not RESULT_OK, so the caller is not told the request was done, and no
        // follow was stored.
        assertNotEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());
        assertTrue(server.store().list("follows").isEmpty());
    }
}
