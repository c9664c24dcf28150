/*
 * Drives the add-friend path from sign-in against the StandInServer. PhoneBook is registered under
 * the Contacts authority, so the app's phone-book queries get its fixed rows. setUp gives Carol a
 * server account whose phone matches her phone-book entry. The first test walks from the Messages
 * tab's "+" menu to the phone contacts and taps her row's follow control. That must open
 * ValidateFriendActivity and leave, on the server, a follow of Carol by the signed-in account. The
 * second test checks that the people search shows only the last keyword's results.
 */
package com.elnoren.mobile.contacts;

import static com.elnoren.mobile.contacts.ContactsJobTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.contacts.widget.AddMemberView;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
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

/** J13, from the program's start: a friend added from the phone's own contacts, through the friend validation. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendJobTest {
    private Application app;
    private StandInServer server;
    private JSONObject carol;

    /**
     * The phone's contacts as Android's Contacts provider gives its data rows (contact id, kind,
     * value), in contact order: Carol and her number unless a test sets others.
     */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is contact id, MIME type and value, matching the three columns query builds;
         * the array is static, and ContactRulesTest assigns its own rows, which query reads at the
         * moment it runs.
         */
        static Object[][] rows = {
            {"1", CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Carol"},
            {"1", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+86 139-0000-0001"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets all rows whatever its uri, projection, selection or order, so any
            // filtering by keyword or kind is done by the app's loader.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears any session a previous test saved, so each test begins signed out.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        carol = server.users().signIn("carol", unit);
        // The number is her phone-book entry with the +86 prefix, spaces and dashes removed, the
        // form in which the loader gives numbers in ContactRulesTest.
        carol.put("phone", "13900000001");
        // Registered under ContactsContract.AUTHORITY so content resolver queries for contacts
        // data reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aPhoneContactWithAnAccountIsFollowedAfterTheValidation() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        // Her number has an account: the Messages tab suggests her as a phone contact.
        StartHarness.waitFor("carol suggested", () -> suggests(main.getWindow().getDecorView(), "carol"));
        // btnRight opens the "+" popup; item 1 of its list leads to the screen holding the phone
        // contacts row.
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 1, items.getItemIdAtPosition(1));
        Activity addFriend = StartHarness.openNext();
        View phone = find(addFriend.getWindow().getDecorView(), app.getString(R.string.pcenter_message_SendWeChat_PhoneContacts));
        // find returns the label's text view; climbing its parents reaches the AddMemberView that
        // owns the addMember control.
        while (!(phone instanceof AddMemberView)) {
            phone = (View) phone.getParent();
        }
        ((AddMemberView) phone).addMember.performClick();
        Activity phoneBook = StartHarness.openNext();
        View list = phoneBook.getWindow().getDecorView();
        // Her number has an account: she is added, and the friend validation sends the follow.
        StartHarness.waitFor("carol listed", () -> find(list, "Carol") != null);
        View row = find(list, "Carol");
        // The follow control belongs to the enclosing PersonItemView, so the walk goes up from
        // Carol's name until it finds one.
        while (!(row instanceof PersonItemView)) {
            row = (View) row.getParent();
        }
        ((PersonItemView) row).attentionView.performClick();
        Activity validate = StartHarness.openNext();
        assertTrue(validate instanceof ValidateFriendActivity);
        String aliceUid = server.store().get("users", "name", StartHarness.ACCOUNT).optString("uid");
        // The follow is looked up by fuid, the followed user, and its uid must be the signed-in
        // account's uid read just above.
        StartHarness.waitFor("the follow kept", () -> server.store().get("follows", "fuid", carol.optString("uid")) != null);
        assertEquals(aliceUid, server.store().get("follows", "fuid", carol.optString("uid")).optString("uid"));
    }

    /** J13: the people search of Add friend lists those of the keyword typed last, none of the one before. */
    @Test
    public void aSecondKeywordListsOnlyItsOwnPeople() throws Exception {
        server.users().signIn("dave", server.store().list("units").get(0).optString("id"));
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 1, items.getItemIdAtPosition(1));
        StartHarness.openNext().findViewById(R.id.btnRight).performClick();
        Activity search = StartHarness.openNext();
        View page = search.getWindow().getDecorView();
        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        keyword.setText("carol");
        // find skips EditText views, so the typed keyword itself never counts as a match; only a
        // listed result does.
        StartHarness.waitFor("carol found", () -> find(page, "carol") != null);
        keyword.setText("dave");
        StartHarness.waitFor("dave found", () -> find(page, "dave") != null);
        // Once "dave" is shown, no shown view may still read "carol", so the earlier keyword's
        // results must have been replaced, not added to.
        assertNull(find(page, "carol"));
    }

    /** Whether a list under the view suggests the user as a phone contact (a row of type 17). */
    static boolean suggests(View view, String name) {
        // Depth-first: a ListView's adapter items are checked before its children, and every
        // ViewGroup's children are searched in turn, so a suggestion in any nested list is found.
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            // The adapter null check sits in the loop condition, so a list without an adapter is
            // skipped rather than failing.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof ConversationInfo && ((ConversationInfo) item).getType() == 17
                        && name.equals(((ConversationInfo) item).getTitle())) {
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (suggests(((ViewGroup) view).getChildAt(i), name)) {
                return true;
            }
        }
        return false;
    }
}
