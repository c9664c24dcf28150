/*
 * Drives the app's group screens under Robolectric against StandInServer. Each test seeds the
 * server's Store with a group and its members, signs in through StartHarness, then walks from
 * screen to screen with GroupTopicJobTest's helpers. In those helpers, open builds the activity
 * started last, back delivers its result to its starter, and waitFor idles the main looper until a
 * condition holds. The tests check both the stored records and what the lists show. The first test
 * follows an owner managing the group; the second follows a member searching the members and
 * quitting.
 */
package com.elnoren.mobile.group;

import static com.elnoren.mobile.group.GroupTopicJobTest.back;
import static com.elnoren.mobile.group.GroupTopicJobTest.clickText;
import static com.elnoren.mobile.group.GroupTopicJobTest.findText;
import static com.elnoren.mobile.group.GroupTopicJobTest.open;
import static com.elnoren.mobile.group.GroupTopicJobTest.scrollTo;
import static com.elnoren.mobile.group.GroupTopicJobTest.tap;
import static com.elnoren.mobile.group.GroupTopicJobTest.tapRow;
import static com.elnoren.mobile.group.GroupTopicJobTest.type;
import static com.elnoren.mobile.group.GroupTopicJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the start, the owner of a group renames it, makes a member its admin, removes another and adds a colleague. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminJobTest {

    /**
     * JUnit runs this after each test, even a failed one, so a server started by one test is not
     * left running into the next.
     */
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void renameGroupSetAdminRemoveAndAddMembers() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        // cleo is signed in to the first unit and given the first department; she is the colleague
        // picked from the directory at 201.
        JSONObject cleo = StandInServer.get().users().signIn("cleo", store.list("units").get(0).optString("id"));
        cleo.put("dept", store.list("depts").get(0).optString("id"));
        MainTabActivity main = StartHarness.signIn();
        String owner = SessionManager.getInstance(main).getCurrentUser().getId();
        // The group record, plus the owner's membership row at 141, makes the signed-in user the
        // group's creator.
        String group = store.newId();
        store.add("groups", Json.object("id", group, "bbsid", "b" + group, "name", "Chess club", "createrId", owner,
                "createTime", System.currentTimeMillis()));
        store.add("groupMembers", Json.object("circleId", group, "uid", owner));
        String ann = member(store, group, "Ann");
        String bob = member(store, group, "Bob");

        // The Groups tab, the group, and "group management" in the menu of its page.
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, "Chess club") != null);
        tapRow(groups, "Chess club");
        Activity page = open(main);
        // tap asserts that the view is shown, so the test waits for the title bar's button to
        // appear before tapping it.
        waitFor(() -> page.findViewById(com.gartetor.core.R.id.btnRight).isShown());
        tap(page.findViewById(com.gartetor.core.R.id.btnRight));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "小组管理");
        Activity info = open(page);
        ListView members = (ListView) info.findViewById(R.id.lvGroupProfile);
        // Bob appearing in the list shows that the member list has loaded.
        waitFor(() -> scrollTo(members, "Bob") != null);
        // Its three members counted once (the server's count leaves the owner, an admin, out).
        String title = main.getString(R.string.pcenter_contents_member) + "（3" + main.getString(R.string.topiclist_code_people) + "）";
        // listed compares the names of GroupMember adapter items, so this passes only if the title
        // row is itself a GroupMember carrying the title text.
        assertTrue(listed(members, title));
        // The owner's is a member row with its tag; the title row shows no member's views.
        String ownerName = StandInServer.get().users().find(owner).optString("name");
        assertTrue(findText(row(members, ownerName), main.getString(R.string.topiclist_code_Owner)) != null);
        // getChildCount covers only the rows laid out now, so exactly one of the rows on screen
        // must be a shown category row.
        int titles = 0;
        for (int i = 0; i < members.getChildCount(); i++) {
            View shown = members.getChildAt(i);
            // Rows without rlCategory are skipped before isShown is called, which avoids a null.
            if (shown.findViewById(R.id.rlCategory) != null && shown.findViewById(R.id.rlCategory).isShown()) {
                assertTrue(!shown.findViewById(R.id.tvMemberName).isShown());
                titles++;
            }
        }
        assertEquals(1, titles);

        // The name row of the header: the group is renamed.
        scrollTo(members, "Chess club");
        tap(info.findViewById(R.id.rlName));
        Activity rename = open(info);
        type(rename, (EditText) rename.findViewById(R.id.editName), "Chess masters");
        tap(rename.findViewById(com.gartetor.core.R.id.btnRight));
        // The stored name is checked only after the rename screen finishes.
        waitFor(rename::isFinishing);
        assertEquals("Chess masters", store.get("groups", "id", group).optString("name"));
        // back hands the rename result to info, which is what lets tvName show the new name at
        // 182.
        back(rename, info);
        assertEquals("Chess masters", ((TextView) info.findViewById(R.id.tvName)).getText().toString());

        // Bob's row, swiped open: "appoint", confirmed; Ann's: "delete", confirmed.
        rowButton(members, "Bob", com.gartetor.core.R.id.btnRight).performClick();
        confirm(main.getString(R.string.topiclist_code_Sure));
        // get(0) finds a row because member() added Bob's membership; manager 1 marks him as
        // admin.
        waitFor(() -> store.find("groupMembers", m -> group.equals(m.optString("circleId")) && bob.equals(m.optString("uid"))).get(0).optInt("manager") == 1);
        waitFor(() -> findText(row(members, "Bob"), main.getString(R.string.topiclist_code_Admin)) != null);
        rowButton(members, "Ann", com.gartetor.core.R.id.btnRight2).performClick();
        confirm("确定");
        waitFor(() -> !listed(members, "Ann"));
        // Two membership rows remain: the owner's and Bob's.
        assertEquals(2, store.find("groupMembers", Store.is("circleId", group)).size());

        // The header's add-member row: a colleague picked in the unit's directory is invited.
        scrollTo(members, "Chess masters");
        tap(info.findViewById(R.id.rlAddMember));
        Activity adding = open(info);
        tap(adding.findViewById(R.id.add_group_member));
        Activity picker = open(adding);
        ListView directory = (ListView) picker.findViewById(R.id.listView);
        waitFor(() -> scrollTo(directory, "cleo") != null);
        tapRow(directory, "cleo");
        tap(picker.findViewById(com.gartetor.core.R.id.btnRight));
        // Delivering the picker's result to adding is what makes adding start the invite screen
        // opened at 205.
        back(picker, adding);
        Activity invite = open(adding);
        type(invite, (EditText) invite.findViewById(R.id.etMsg), "Join us");
        tap(invite.findViewById(com.gartetor.core.R.id.btnRight));
        waitFor(invite::isFinishing);
        back(invite, adding);
        back(adding, info);
        waitFor(() -> scrollTo(members, "cleo") != null);
        // joinDesc on cleo's membership row holds the invite message typed at 206.
        assertEquals("Join us", store.find("groupMembers", Store.is("uid", cleo.optString("uid"))).get(0).optString("joinDesc"));

        // Back on the group's page and the Groups tab, the new name is listed.
        info.onBackPressed();
        back(info, page);
        page.onBackPressed();
        waitFor(() -> scrollTo(groups, "Chess masters") != null);
    }

    /** A member leaves a group from its management screen (the footer's quit, confirmed); the group is gone from his Groups tab. */
    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        MainTabActivity main = StartHarness.signIn();
        String self = SessionManager.getInstance(main).getCurrentUser().getId();
        String group = store.newId();
        // cleo is the creator and the signed-in user only a member, so the footer offers quit.
        String cleo = member(store, group, "Cleo");
        store.add("groups", Json.object("id", group, "bbsid", "b" + group, "name", "Book club", "createrId", cleo));
        store.add("groupMembers", Json.object("circleId", group, "uid", self));

        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        ListView groups = (ListView) main.findViewById(R.id.lv_group);
        waitFor(() -> scrollTo(groups, "Book club") != null);
        tapRow(groups, "Book club");
        Activity page = open(main);
        waitFor(() -> page.findViewById(com.gartetor.core.R.id.btnRight).isShown());

        // The page's Members, then a search among them: the member whose name holds the words.
        View membersButton = page.findViewById(R.id.tvMember);
        // Climbs from the members label to the nearest clickable ancestor, which is what takes the
        // tap.
        while (!membersButton.isClickable()) {
            membersButton = (View) membersButton.getParent();
        }
        tap(membersButton);
        Activity memberList = open(page);
        ListView all = (ListView) memberList.findViewById(R.id.lvGroupMember);
        waitFor(() -> scrollTo(all, "Cleo") != null);
        // scrollTo may have left the list scrolled down; returning to the first row lets the
        // search bar show.
        all.setSelection(0);
        waitFor(() -> memberList.findViewById(R.id.searchBar).isShown());
        tap(memberList.findViewById(R.id.searchBar));
        Activity search = open(memberList);
        assertEquals(com.elnoren.mobile.group.ui.SearchGroupMemberActivity.class, search.getClass());
        EditText words = editText(search.getWindow().getDecorView());
        waitFor(words::isEnabled);
        type(search, words, "cle");
        // Sends the keyboard's search action, as pressing its search key would.
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The result list may not exist until the search has run, hence the null check before
        // scrolling it.
        waitFor(() -> search.findViewById(R.id.lvGroupMember) != null
                && scrollTo((ListView) search.findViewById(R.id.lvGroupMember), "Cleo") != null);
        // Both screens finish without back, so no result is delivered to page.
        search.finish();
        memberList.finish();

        tap(page.findViewById(com.gartetor.core.R.id.btnRight));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "小组管理");
        Activity info = open(page);
        ListView members = (ListView) info.findViewById(R.id.lvGroupProfile);
        waitFor(() -> scrollTo(members, "Cleo") != null);
        // Selecting the last item brings the footer, and its quit button, on screen.
        members.setSelection(members.getCount() - 1);
        waitFor(() -> info.findViewById(R.id.btnQuit) != null && info.findViewById(R.id.btnQuit).isShown());
        tap(info.findViewById(R.id.btnQuit));
        confirm("确定");
        waitFor(info::isFinishing);
        // Quitting removes the user's own membership row, not the group.
        assertTrue(store.find("groupMembers", m -> group.equals(m.optString("circleId")) && self.equals(m.optString("uid"))).isEmpty());
        back(info, page);
        // page is checked only after info's result has reached it through back.
        assertTrue(page.isFinishing());
        // scrollTo returns null once it has gone through every row without finding the text.
        waitFor(() -> scrollTo(groups, "Book club") == null);
    }

    /** The first text field under the view. */
    private static EditText editText(View view) {
        // A depth-first search in child order that returns the first EditText found, the view
        // itself included, or null if there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test guards each iteration, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the list holds a member of the name. */
    private static boolean listed(ListView list, String name) {
        // This reads adapter items, not views, so rows scrolled off screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupMember && name.equals(((GroupMember) item).getName())) {
                return true;
            }
        }
        return false;
    }

    /** The row of the list that shows the text. */
    private static View row(ListView list, String text) {
        // Climbs from the matched text up to the list's direct child, the row. The result is null
        // when no row shows the text.
        View view = scrollTo(list, text);
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A button of the row's operation panel, which a swipe brings out. */
    private static View rowButton(ListView list, String text, int id) {
        View button = row(list, text).findViewById(id);
        // The panel's button has to be VISIBLE before the caller clicks it.
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    /** Taps the button of the dialog shown last. */
    private static void confirm(String button) throws InterruptedException {
        // ShadowDialog gives the dialog created last, and clickText taps the shown view under it
        // whose text matches exactly.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** A user of the name, a member of the group; the user's uid. */
    private static String member(Store store, String group, String name) {
        // Two separate ids are drawn, one for uid and one for puid; name and nick are both set to
        // the given name.
        String uid = store.newId();
        store.add("users", "uid", Json.object("uid", uid, "puid", store.newId(), "name", name, "nick", name));
        store.add("groupMembers", Json.object("circleId", group, "uid", uid, "joinTime", System.currentTimeMillis()));
        // The uid returned here is what the store lookups at 187 match against.
        return uid;
    }
}
