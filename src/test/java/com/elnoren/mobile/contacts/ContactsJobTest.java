package com.elnoren.mobile.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.contacts.widget.AddPersonMemberView;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.contacts.widget.PersonGroupDialog;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J12 and J13, from the program's start: the contacts of the Messages tab's "+" menu: the unit directory, the follows, a department of one's own, and a follower followed back. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
    private Application app;
    private StandInServer server;
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).logout();
        // Robolectric keeps static fields from test to test: the follows listed by the last one.
        ContactManager.reset();
        StandInServer.start();
        server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        bob = server.users().signIn("bob", unit);
        bob.put("dept", server.store().list("depts").get(0).optString("id"));
        // Alice, who signs in below, follows Bob.
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        server.store().add("follows", Json.object("uid", alice.optString("uid"), "fuid", bob.optString("uid")));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theDirectoryListsTheUnitsPeopleAndADepartmentOfOnesOwnIsKept() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 4, items.getItemIdAtPosition(4));
        Activity contacts = StartHarness.openNext();
        View home = contacts.getWindow().getDecorView();

        // The unit's directory: its department, and in it Bob.
        String organization = app.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts);
        StartHarness.waitFor("the organization row", () -> find(home, organization) != null);
        click(find(home, organization));
        View directory = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("the office", () -> find(directory, "Office") != null);
        tapRow(find(directory, "Office"));
        View office = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("bob listed", () -> find(office, "bob") != null);
        // His page (J50), which shows that she follows him, and where a chat with him starts (J08).
        tapRow(find(office, "bob"));
        Activity page = StartHarness.openNext();
        TextView follow = (TextView) page.findViewById(R.id.btnCommon);
        StartHarness.waitFor("her follow shown", () -> follow.getText().toString().equals(app.getString(R.string.user_Focused)));
        // He sent her no friend request: his page offers no Agree/Disagree.
        assertFalse(page.findViewById(R.id.btnAgree).isShown() || page.findViewById(R.id.btnDisagree).isShown());
        page.findViewById(R.id.btnStartIM).performClick();
        Activity chat = StartHarness.openNext();
        assertEquals(ChattingActivity.class, chat.getClass());

        // Her follows: Bob, with his flower counts.
        click(find(home, app.getString(R.string.pcenter_message_my_attention)));
        View follows = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("bob followed", () -> find(follows, "bob") != null);
        ContactsPersonList followed = (ContactsPersonList) follows.findViewById(R.id.lv_myfriends);
        StartHarness.waitFor("bob's flowers", () -> followed.getList_person().get(0).getUserFlowerData() != null);

        // My contacts: a department of her own, kept by the server and listed.
        click(find(home, app.getString(R.string.pcenter_message_SendWeChat_MyContacts)));
        Intent mineIntent = StartHarness.nextStarted();
        @SuppressWarnings("unchecked")
        ActivityController<Activity> mineScreen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(mineIntent.getComponent().getClassName()), mineIntent).setup();
        Activity mine = mineScreen.get();
        mine.findViewById(R.id.btnRight).performClick();
        ListView add = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        add.performItemClick(null, 0, add.getItemIdAtPosition(0));
        Intent buildIntent = StartHarness.nextStarted();
        mineScreen.pause();
        Activity build = StartHarness.open(buildIntent);
        ((EditText) build.findViewById(R.id.editName)).setText("Reading club");
        build.findViewById(R.id.btnRight).performClick();
        StartHarness.waitFor("the department kept", () -> server.store().get("depts", "name", "Reading club") != null);
        JSONObject dept = server.store().get("depts", "name", "Reading club");
        assertEquals(1, dept.optInt("custom"));
        assertEquals(server.store().get("users", "name", StartHarness.ACCOUNT).optString("uid"), dept.optString("creatorid"));
        // Back on her contacts, which load again: the department is listed.
        StartHarness.waitFor("the finished editor", build::isFinishing);
        mineScreen.resume();
        StartHarness.waitFor("the department listed", () -> find(mine.getWindow().getDecorView(), "Reading club") != null);
    }

    /** J13: Carol's follow is a friend request: it shows among those who follow Alice, who accepts it by the validation. */
    @Test
    public void aFollowerIsListedAndFollowedBackAfterTheValidation() throws Exception {
        JSONObject carol = server.users().signIn("carol", bob.optString("fid"));
        String alice = server.store().get("users", "name", StartHarness.ACCOUNT).optString("uid");
        server.store().add("follows", Json.object("uid", carol.optString("uid"), "fuid", alice));
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 4, items.getItemIdAtPosition(4));
        View contacts = StartHarness.openNext().getWindow().getDecorView();
        click(find(contacts, app.getString(R.string.pcenter_message_attention_my)));
        View followers = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("carol listed", () -> find(followers, "carol") != null);
        View row = find(followers, "carol");
        while (!(row instanceof FriendItemView)) {
            row = (View) row.getParent();
        }
        StartHarness.idle(600);
        ((FriendItemView) row).attentionView.performClick();
        assertTrue(StartHarness.openNext() instanceof ValidateFriendActivity);
        StartHarness.waitFor("the follow back kept", () -> server.store().get("follows", "fuid", carol.optString("uid")) != null);
        assertEquals(alice, server.store().get("follows", "fuid", carol.optString("uid")).optString("uid"));
    }

    /** J13: Carol's and Dave's friend requests are on Alice's validation messages, which stay open; she agrees to Carol's on Carol's page and refuses Dave's on his. */
    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough for both requests, so the list's footer collapses
    public void friendRequestsAreAgreedAndRefusedOnTheSendersPagesFromTheValidationMessages() throws Exception {
        JSONObject carol = server.users().signIn("carol", bob.optString("fid"));
        JSONObject dave = server.users().signIn("dave", bob.optString("fid"));
        String alice = server.store().get("users", "name", StartHarness.ACCOUNT).optString("uid");
        server.store().add("follows", Json.object("uid", carol.optString("uid"), "fuid", alice));
        JSONObject daves = server.store().add("follows", Json.object("uid", dave.optString("uid"), "fuid", alice));
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View tab = main.getWindow().getDecorView();
        StartHarness.waitFor("the validation messages", () -> find(tab, "Validation messages") != null);
        tapRow(find(tab, "Validation messages"));
        View list = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("both requests", () -> find(list, "carol") != null && find(list, "dave") != null);
        // It stays open with both listed and its layout settles: no view asks for a new layout
        // again in the second pass that its first ask ran (issue 39: the list's footer asked in
        // every pass, without end).
        StartHarness.idle(300);
        StartHarness.assertLayoutSettled();
        assertTrue(find(list, "carol") != null && find(list, "dave") != null);
        click(find(list, "carol"));
        Activity carolsPage = StartHarness.openNext();
        carolsPage.findViewById(R.id.btnAgree).performClick();
        StartHarness.waitFor("the follow back kept", () -> server.store().get("follows", "fuid", carol.optString("uid")) != null);
        assertEquals(alice, server.store().get("follows", "fuid", carol.optString("uid")).optString("uid"));
        carolsPage.onBackPressed();
        click(find(list, "dave"));
        StartHarness.openNext().findViewById(R.id.btnDisagree).performClick();
        StartHarness.waitFor("the refusal kept", () -> daves.optBoolean("refused"));
        assertNull(server.store().get("follows", "fuid", dave.optString("uid")));
    }

    /** Her follows: Bob's row moves him to a person group, where a new group's dialog opens on the screen's window, as a phone needs to show it. */
    @Test
    public void aNewGroupsDialogOpensOnTheMoveScreensWindow() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 4, items.getItemIdAtPosition(4));
        View contacts = StartHarness.openNext().getWindow().getDecorView();
        click(find(contacts, app.getString(R.string.pcenter_message_my_attention)));
        View follows = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("bob followed", () -> find(follows, "bob") != null);
        View row = find(follows, "bob");
        while (!(row instanceof FriendItemView)) {
            row = (View) row.getParent();
        }
        ((FriendItemView) row).moveView.performClick();
        Activity move = StartHarness.openNext();
        move.findViewById(R.id.btnRight).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 0, menu.getItemIdAtPosition(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PersonGroupDialog && dialog.isShowing());
        assertEquals(move.getWindow().getAttributes().token, dialog.getWindow().getAttributes().token);
    }

    /** A new chat's people picker, where no view holds the focus, opens the contacts of its "My contacts" row. */
    @Test
    public void aNewChatsMyContactsRowOpensTheContacts() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        int chat = 0;
        while (items.getItemIdAtPosition(chat) != R.string.pcenter_message_conversation) {
            chat++;
        }
        items.performItemClick(null, chat, items.getItemIdAtPosition(chat));
        Activity picker = StartHarness.openNext();
        View row = find(picker.getWindow().getDecorView(), app.getString(R.string.pcenter_message_SendWeChat_MyContacts));
        while (!(row instanceof AddPersonMemberView)) {
            row = (View) row.getParent();
        }
        ((AddPersonMemberView) row).addMemberView.performClick();
        assertEquals(AddGroupMemberActivity.class.getName(), StartHarness.nextStarted().getComponent().getClassName());
    }

    /** The shown text view whose text is the text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().equals(text)) {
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

    /** Taps the view, or the nearest of its parents that listens to taps. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the list row that holds the view. */
    static void tapRow(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }
}
