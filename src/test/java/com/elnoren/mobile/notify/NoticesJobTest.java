/*
 * Drives the notice flow end to end under Robolectric against the in-process StandInServer. Each
 * test signs in through StartHarness, opens the Messages tab's popup menu and picks its entry at
 * position 3 to reach the compose screen. Child activities are chained by hand: the test takes the
 * Intent a screen started, opens it, and hands its result back with receiveResult. setUp clears
 * the session singleton and restarts the server before every test, and tearDown stops the server,
 * so the tests share no server data. The static helpers find, row, tapRow and click walk the shown
 * view tree by text, so rows can be tapped without knowing their ids.
 */
package com.elnoren.mobile.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.notify.ui.SelMyCourseistActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16, from the program's start: a notice written from the Messages tab, to receivers picked by search, the notice list, and a reply to the notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticesJobTest {
    /**
     * The Robolectric application, used for the session singleton and for the shadow that records
     * the latest popup window.
     */
    private Application app;
    private StandInServer server;
    /**
     * The server's record for "bob". Its uid is the single receiver the first test expects, and
     * its fid is reused when the third test signs the harness account in.
     */
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The session is a process-wide singleton: no user left from an earlier test.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        server = StandInServer.get();
        // The first unit in the store is used for the sign-in; an empty "units" list would make
        // get(0) throw.
        String unit = server.store().list("units").get(0).optString("id");
        // Signs bob in on the server side so that he exists for the picker's search to find; the
        // app itself is signed in later by StartHarness with its own account.
        bob = server.users().signIn("bob", unit);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aNoticeWrittenFromTheMessagesTabGoesToTheReceiversPickedAndIsListed() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        // btnRight shows a popup rather than an activity, so the popup is fetched from the
        // application shadow on the next line.
        main.findViewById(R.id.btnRight).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.listView);
        // The row view is passed as null and the adapter's id is looked up for position 3; the
        // assertion below checks that this entry opens CreateNoticeActivity.
        items.performItemClick(null, 3, items.getItemIdAtPosition(3));
        Activity compose = StartHarness.openNext();
        assertTrue(compose instanceof CreateNoticeActivity);
        ((EditText) compose.findViewById(R.id.etTitle)).setText("Library closed");
        ((EditText) compose.findViewById(R.id.etContent)).setText("On Friday");
        // Receivers: the picker's search finds Bob, who is checked and confirmed.
        compose.findViewById(R.id.btn_add).performClick();
        // The request Intent is kept because it must be passed back to receiveResult so the
        // compose screen can match the picker's answer to its request.
        Intent pickRequest = StartHarness.nextStarted();
        Activity pick = StartHarness.open(pickRequest);
        click(pick.findViewById(R.id.tvSearchText));
        Intent searchRequest = StartHarness.nextStarted();
        Activity search = StartHarness.open(searchRequest);
        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        keyword.setText("bob");
        // Fires the keyboard's search action. The results come from the server asynchronously,
        // which is why the next line polls until bob's row is shown.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartHarness.waitFor("bob found", () -> row(search.getWindow().getDecorView(), "bob") != null);
        tapRow(search.getWindow().getDecorView(), "bob");
        // btn_right confirms the checked rows and must finish the search screen, as asserted next.
        search.findViewById(R.id.btn_right).performClick();
        assertTrue(search.isFinishing());
        // Results do not travel between activities opened this way, so the search's result code
        // and Intent are handed to the picker by hand; the picker's own result reaches compose the
        // same way two steps later.
        shadowOf(pick).receiveResult(searchRequest, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Runs the main looper so the work posted from onActivityResult happens before the picker
        // is checked for finishing.
        StartHarness.idle(300);
        assertTrue(pick.isFinishing());
        shadowOf(compose).receiveResult(pickRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        StartHarness.idle(300);

        // Sent: the server keeps it for Bob.
        compose.findViewById(R.id.tvSend).performClick();
        // Sending is asynchronous; the store is polled until a notice with this title exists.
        StartHarness.waitFor("the notice sent", () -> server.store().get("notices", "title", "Library closed") != null);
        JSONObject notice = server.store().get("notices", "title", "Library closed");
        assertEquals("On Friday", notice.optString("content"));
        // touids must be exactly a one-element JSON array holding bob's uid, so any extra or
        // missing receiver fails here.
        assertEquals("[\"" + bob.optString("uid") + "\"]", notice.optJSONArray("touids").toString());

        // The Messages tab lists the notices; their row opens the list, which shows it.
        compose.finish();
        // Leaving the Messages tab and coming back makes it load again, so the new notice can
        // appear.
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("the notices row", () -> row(decor, "Notices") != null);
        tapRow(decor, "Notices");
        StartHarness.waitFor("the notice listed", () -> row(decor, "Library closed") != null);

        // Opened from the notice list, it takes a reply, which it lists.
        View[] noticeRow = new View[1];
        // The lambda cannot assign a local variable, so the row it finds is stored in the
        // one-element array declared above.
        StartHarness.waitFor("the notice in the notice list", () -> {
            java.util.ArrayList<View> shown = new java.util.ArrayList<>();
            decor.findViewsWithText(shown, "Library closed", View.FIND_VIEWS_WITH_TEXT);
            for (View view : shown) {
                // Climbs from the matching text view to the direct child of a ListView, which is
                // the row; it ends at null if there is no list above.
                while (view != null && !(view.getParent() instanceof ListView)) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                ListView list = view == null ? null : (ListView) view.getParent();
                // The title may be shown in more than one list, so only a row whose adapter item
                // is a NoticeInfo is kept; if several qualify, the last one wins.
                if (list != null && list.getItemAtPosition(list.getPositionForView(view)) instanceof NoticeInfo) {
                    noticeRow[0] = view;
                }
            }
            return noticeRow[0] != null;
        });
        ListView notices = (ListView) noticeRow[0].getParent();
        StartHarness.idle(600);
        // The row's position is recomputed from the view, and the id is passed as 0.
        notices.performItemClick(noticeRow[0], notices.getPositionForView(noticeRow[0]), 0);
        Activity body = StartHarness.openNext();
        StartHarness.waitFor("the notice shown", () -> find(body.getWindow().getDecorView(), "On Friday") != null);
        // Tapping the reply field opens a separate editor activity instead of taking text in
        // place.
        body.findViewById(R.id.etReplyText).performClick();
        Intent replyRequest = StartHarness.nextStarted();
        Activity editor = StartHarness.open(replyRequest);
        ((EditText) editor.findViewById(R.id.etReplyText)).setText("I will come");
        editor.findViewById(R.id.btnSubmit).performClick();
        // The editor finishes only once its submit is done, so isFinishing marks the reply as
        // sent.
        StartHarness.waitFor("the reply sent", editor::isFinishing);
        shadowOf(body).receiveResult(replyRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ListView replies = (ListView) body.findViewById(R.id.lvTopic);
        // The reply list holds items of more than one type, so only TopicReply items are compared
        // by their content.
        StartHarness.waitFor("the reply listed", () -> {
            for (int i = 0; i < replies.getAdapter().getCount(); i++) {
                if (replies.getAdapter().getItem(i) instanceof TopicReply
                        && "I will come".equals(((TopicReply) replies.getAdapter().getItem(i)).getContent())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** J16: a user with copyright below 500 is offered the groups and courses they manage: both rows are labelled and each opens its picker. */
    @Test
    public void theManagedGroupsAndCoursesRowsAreLabelledAndOpenTheirPickers() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // The signed-in user's id is made the creator and a member of group 71, which is how the
        // group becomes one of hers.
        String owner = SessionManager.getInstance(main).getCurrentUser().getId();
        StandInServer.get().store().add("groups", Json.object("id", "71", "bbsid", "b71", "name", "Chess club", "createrId", owner));
        StandInServer.get().store().add("groupMembers", Json.object("circleId", "71", "uid", owner));
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 3, items.getItemIdAtPosition(3));
        // The same menu entry opens the compose screen, and its btn_add opens the receiver picker,
        // whose window is searched by label below.
        StartHarness.openNext().findViewById(R.id.btn_add).performClick();
        View pick = StartHarness.openNext().getWindow().getDecorView();
        // find returns null when a label is not shown, so the two assertNotNull checks prove that
        // both rows are offered.
        TextView groups = find(pick, "管理的小组");
        TextView courses = find(pick, "管理的课程");
        assertNotNull(groups);
        assertNotNull(courses);
        // click climbs to the nearest ancestor with a click listener, since the label itself may
        // not be clickable.
        click(groups);
        Activity groupPicker = StartHarness.openNext();
        assertEquals(SelGroupReceiverActivity.class, groupPicker.getClass());
        // The picker lists her group (apis/myCircleList).
        StartHarness.waitFor("her group listed", () -> find(groupPicker.getWindow().getDecorView(), "Chess club") != null);
        // The courses row is still in the picker's view tree beneath the group picker; openNext
        // then opens whatever activity that tap started.
        click(courses);
        assertEquals(SelMyCourseistActivity.class, StartHarness.openNext().getClass());
    }

    /** People picked under My contacts stay receivers when members of a group chat are picked after them. */
    @Test
    public void membersPickedFromAGroupChatJoinThePeoplePickedFromTheContacts() throws Exception {
        // The signed-in account is staff (copyright 500), offered the group chats among its pickers.
        server.users().signIn(StartHarness.ACCOUNT, bob.optString("fid")).put("copyRight", 500);
        // Two users whose uids are the ones the fabricated picker results return below.
        server.store().add("users", Json.object("uid", "9001", "name", "ann"));
        server.store().add("users", Json.object("uid", "9002", "name", "carl"));
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 3, items.getItemIdAtPosition(3));
        Activity compose = StartHarness.openNext();
        ((EditText) compose.findViewById(R.id.etTitle)).setText("Team meeting");
        ((EditText) compose.findViewById(R.id.etContent)).setText("At noon");
        // The labels are read from string resources, so the test follows the app's own text; index
        // i pairs rows[i] with extras[i] and uids[i].
        String[] rows = {compose.getString(R.string.pcenter_message_SendWeChat_MyContacts),
                compose.getString(R.string.pcenter_notes_group_addmember_MyGrouChat)};
        // Each picker answers under its own extra key: the contacts picker under selectedItems,
        // the group-chat picker under selectedPersonItems.
        String[] extras = {"selectedItems", "selectedPersonItems"};
        String[] uids = {"9001", "9002"};
        for (int i = 0; i < 2; i++) {
            // Ann from My contacts, then Carl among the members of a group chat.
            compose.findViewById(R.id.btn_add).performClick();
            // The receiver picker is opened for real on each round, but the picker it starts next
            // is never opened.
            Intent pickRequest = StartHarness.nextStarted();
            Activity pick = StartHarness.open(pickRequest);
            click(find(pick.getWindow().getDecorView(), rows[i]));
            // The Intent started by the row is taken only as the request key, and a result with
            // one person is made up here in its place.
            Intent pickerRequest = StartHarness.nextStarted();
            ContactPersonInfo person = new ContactPersonInfo();
            person.setUid(uids[i]);
            java.util.ArrayList<ContactPersonInfo> picked = new java.util.ArrayList<>();
            picked.add(person);
            shadowOf(pick).receiveResult(pickerRequest, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(extras[i], picked));
            StartHarness.idle(300);
            assertTrue(pick.isFinishing());
            // Compose gets the picker's result on both rounds. The final assertion passes only if
            // the second round adds Carl to Ann instead of replacing her.
            shadowOf(compose).receiveResult(pickRequest, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
            StartHarness.idle(300);
        }
        // The notice goes out once, after both rounds.
        compose.findViewById(R.id.tvSend).performClick();
        StartHarness.waitFor("the notice sent", () -> server.store().get("notices", "title", "Team meeting") != null);
        String to = server.store().get("notices", "title", "Team meeting").optJSONArray("touids").toString();
        // The touids string is also the failure message, so a failure shows who actually received
        // the notice.
        assertTrue(to, to.contains("9001") && to.contains("9002"));
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        // A view that is not shown ends the search for its whole subtree, so labels on hidden
        // pages never match.
        if (!view.isShown()) {
            return null;
        }
        // EditTexts are skipped, so text typed by the test, such as the search keyword, is never
        // taken for a match. The search is depth-first and returns the first match in child order.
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
        // Returns null when the text is not shown or when no ancestor of the match is a direct
        // child of a ListView.
        View row = find(view, text);
        while (row != null && !(row.getParent() instanceof ListView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(View view, String text) {
        View row = row(view, text);
        // Throws a NullPointerException if no row shows the text, which is why callers wait on row
        // first.
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Passes the adapter's real item id, so listeners that read the id get the same value as a
        // real tap.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the view, or the nearest of its parents that listens to taps. */
    static void click(View view) {
        // Climbs until a view with a click listener; some ancestor of the view must have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
