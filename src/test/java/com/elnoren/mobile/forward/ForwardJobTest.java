/*
 * Seeds the server with two users, bob and the signed-in account, in one unit, plus an unread
 * notice from bob addressed to the signed-in account. The test then walks the UI from the Messages
 * tab to the notice, through its forward screen and the contacts and directory down to bob. It
 * checks that the chat message sent to bob carries the notice and comes from the signed-in
 * account. Rows and buttons are reached by their shown text through the static helpers, which
 * search the view tree and tap list rows the way a user would.
 */
package com.elnoren.mobile.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.notify.ui.NoticeListFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J29, from the program's start: a notice received is forwarded to a colleague picked in the contacts. */
@RunWith(RobolectricTestRunner.class)
public class ForwardJobTest {
    /**
     * The application, used both for the session and to read the string resources the helpers
     * search for.
     */
    private Application app;
    private StandInServer server;
    /**
     * Kept so the test can find bob's conversation by his uid.
     */
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Logs out first, so that a session left by another test does not carry into this one.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        server = StandInServer.get();
        // Both users sign in under the store's first unit, so each can be found through that
        // unit's contacts.
        String unit = server.store().list("units").get(0).optString("id");
        bob = server.users().signIn("bob", unit);
        // Sets the store's first department id on bob's returned record.
        bob.put("dept", server.store().list("depts").get(0).optString("id"));
        // The signed-in account signs in last; its uid is the notice's only recipient.
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        // Parses the new id as an int, so newId must give decimal digits or parseInt throws.
        // count_read 0 of count_all 1 and empty readers make the notice unread.
        server.store().add("notices", Json.object("id", Integer.parseInt(server.store().newId()), "title", "Library closed",
                "content", "On Friday", "attachment", "", "tag", "", "createrId", bob.getInt("uid"), "createrName", "bob",
                "insertTime", System.currentTimeMillis(), "toNames", new JSONArray().put(StartHarness.ACCOUNT),
                "count_all", 1, "count_read", 0, "status", 0, "top", 0, "send_sign", 1, "files", 0,
                "touids", new JSONArray().put(alice.optString("uid")), "readers", new JSONArray()));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aNoticeIsForwardedToAColleague() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        // The tab fills in asynchronously; row returns null until the text sits inside a ListView
        // row.
        StartHarness.waitFor("the notices row", () -> row(decor, "Notices") != null);
        tapRow(decor, "Notices");
        // The notice list may sit in a child fragment manager, so noticeList searches depth-first.
        StartHarness.waitFor("the notice list", () -> noticeList(main.getSupportFragmentManager()) != null);
        View notices = noticeList(main.getSupportFragmentManager()).getView();
        StartHarness.waitFor("the notice listed", () -> row(notices, "Library closed") != null);
        tapRow(notices, "Library closed");
        // Its page shares it: the forward screen, then a colleague picked in the unit's directory.
        Activity body = StartHarness.openNext();
        // The body's text loads after the screen opens.
        StartHarness.waitFor("the notice shown", () -> find(body.getWindow().getDecorView(), "On Friday") != null);
        body.findViewById(R.id.btnRight).performClick();
        Activity forward = StartHarness.openNext();
        assertTrue(forward instanceof ForwardActivity);
        // The label found is often inside a clickable container; click climbs to that container.
        click(find(forward.getWindow().getDecorView(), app.getString(R.string.forward_contacts)));
        View contacts = StartHarness.openNext().getWindow().getDecorView();
        String organization = app.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts);
        StartHarness.waitFor("the organization row", () -> find(contacts, organization) != null);
        click(find(contacts, organization));
        View directory = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("the office", () -> row(directory, "Office") != null);
        tapRow(directory, "Office");
        View office = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("bob listed", () -> row(office, "bob") != null);
        tapRow(office, "bob");
        // Confirmed, it goes to Bob as a chat message that carries the notice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Takes the screen started once sending is confirmed, so the next openNext does not find
        // it.
        StartHarness.openNext();
        // The conversation is keyed by bob's uid and stays null until the message is sent.
        StartHarness.waitFor("the message sent", () -> EMClient.getInstance().chatManager().getConversation(bob.optString("uid")) != null);
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(bob.optString("uid")).getLastMessage();
        // With the "{}" default, a missing attachment makes getJSONObject throw and fails the
        // test.
        JSONObject attachment = new JSONObject(sent.getStringAttribute("attachment", "{}"));
        assertEquals("Library closed", attachment.getJSONObject("att_notice").optString("title"));
        // The sender must be the signed-in account's uid as kept in the users store.
        assertEquals(server.store().get("users", "name", StartHarness.ACCOUNT).optString("uid"), sent.getFrom());
    }

    /** The notice list that the Messages tab shows, or null. */
    static Fragment noticeList(FragmentManager manager) {
        // The fragment list can be null, e.g. before any fragment has been added.
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            // A notice list whose view is not created yet is skipped.
            if (fragment instanceof NoticeListFragment && fragment.getView() != null) {
                return fragment;
            }
            // Entries in the list may be null; each non-null one is searched through its children.
            Fragment inner = fragment == null ? null : noticeList(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // Matches on contains, so "Office" also finds a longer label. EditTexts are left out, so
        // typed input never matches. The first match in child order wins.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text, or null. */
    static View row(View view, String text) {
        View row = find(view, text);
        // Climbs until the direct parent is a ListView. If the climb reaches the window root,
        // whose parent is not a View, the result is null.
        while (row != null && !(row.getParent() instanceof ListView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(View view, String text) {
        View row = row(view, text);
        // Expects the row to exist: a null row throws here.
        ListView list = (ListView) row.getParent();
        // The position counts header views, as the list's item listener expects.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the view, or the nearest of its parents that listens to taps. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
