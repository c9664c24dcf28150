package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.bean.BaseUser;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.ConversationNewGroupDetailActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.VoiceRecorder;

import example.learning.server.StandInServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import androidx.test.platform.app.InstrumentationRegistry;

/** J07 and J08, from the program's start: the Messages tab's list of chats and its folders, a chat, and a group chat made. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private Application app;
    private StandInServer server;
    private JSONObject alice;
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The session is a process-wide singleton: no user left from an earlier test.
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        bob = server.users().signIn("bob", unit);
        alice = server.users().signIn(StartHarness.ACCOUNT, unit);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** J07: a folder made on the tab, Bob's chat filed in it and taken out, the folder renamed and deleted. */
    @Test
    public void aChatIsFiledInANewFolderWhichIsRenamedAndDeleted() throws Exception {
        sendAs(app, bob.optString("uid"), alice.optString("uid"), "Hi Alice");
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("bob's chat listed", () -> row(decor, "Hi Alice") != null);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 2, items.getItemIdAtPosition(2));
        Activity create = StartHarness.openNext();
        ((EditText) create.findViewById(R.id.editGroupName)).setText("Classmates");
        create.findViewById(R.id.btnRight).performClick();
        StartHarness.waitFor("the folder made", create::isFinishing);
        JSONObject folder = server.store().get("convFolders", "name", "Classmates");
        assertEquals(alice.optString("uid"), folder.optString("uid"));

        // Bob's chat moved into it; in the folder's own list, it is moved out again (the first row).
        move(decor, "Classmates");
        JSONObject filed = server.store().get("convFolderItems", "id", bob.optString("uid"));
        assertEquals(folder.optString("id"), filed.optString("folderId"));
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.waitFor("the folder listed", () -> row(decor, "Classmates") != null && row(decor, "Hi Alice") == null);
        tapRow(decor, "Classmates");
        move(StartHarness.openNext().getWindow().getDecorView(), app.getString(R.string.chat_not_in_folder));
        assertTrue(server.store().list("convFolderItems").isEmpty());

        // The folder's row: renamed, then deleted.
        row(decor, "Classmates").findViewById(R.id.tvEdit).performClick();
        Activity rename = StartHarness.openNext();
        ((EditText) rename.findViewById(R.id.editGroupName)).setText("Class 3");
        rename.findViewById(R.id.btnRight).performClick();
        StartHarness.waitFor("the folder renamed", () -> "Class 3".equals(folder.optString("name")) && rename.isFinishing());
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.waitFor("the new name listed", () -> row(decor, "Class 3") != null);
        row(decor, "Class 3").findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        StartHarness.waitFor("the folder deleted", () -> server.store().list("convFolders").isEmpty());
    }

    /** J07: a folder made with "+" > New folder is listed, once, when its screen closes and the tab's screen comes back. */
    @Test
    public void aNewFolderIsListedWhenItsScreenCloses() throws Exception {
        sendAs(app, bob.optString("uid"), alice.optString("uid"), "Hi Alice");
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("bob's chat listed", () -> row(decor, "Hi Alice") != null);
        // The list has settled: nothing but the screen's return loads it again.
        StartHarness.idle(5000);
        main.findViewById(R.id.btnRight).performClick();
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        items.performItemClick(null, 2, items.getItemIdAtPosition(2));
        Intent next = StartHarness.nextStarted();
        // The new screen covers the tabs' screen, which the system pauses, and resumes when it closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Activity create = StartHarness.open(next);
        ((EditText) create.findViewById(R.id.editGroupName)).setText("Friends");
        create.findViewById(R.id.btnRight).performClick();
        StartHarness.waitFor("the folder made", create::isFinishing);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "resume"));
        StartHarness.waitFor("the folder listed", () -> row(decor, "Friends") != null);
        ListView list = (ListView) row(decor, "Friends").getParent();
        assertEquals(1, IntStream.range(0, list.getChildCount()).filter(i -> find(list.getChildAt(i), "Friends") != null).count());
    }

    /** J29: Bob's message forwarded from his chat to Carol's, picked among the recent chats. */
    @Test
    public void aMessageIsForwardedToAnotherChat() throws Exception {
        JSONObject carol = server.users().signIn("carol", server.store().list("units").get(0).optString("id"));
        sendAs(app, carol.optString("uid"), alice.optString("uid"), "Hi from Carol");
        sendAs(app, bob.optString("uid"), alice.optString("uid"), "Hi Alice");
        Activity chat = openChat("bob's chat listed", "Hi Alice");
        View message = find(chat.getWindow().getDecorView(), "Hi Alice");
        while (!message.isLongClickable()) {
            message = (View) message.getParent();
        }
        message.performLongClick();
        find(shadowOf(app).getLatestPopupWindow().getContentView(), "转发").performClick();
        View recent = StartHarness.openNext().getWindow().getDecorView();
        StartHarness.waitFor("carol's chat offered", () -> row(recent, "carol") != null);
        assertEquals(View.GONE, recent.findViewById(R.id.vg_no_list_tip).getVisibility());
        tapRow(recent, "carol");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        StartHarness.waitFor("the message forwarded", () -> EMClient.getInstance().chatManager()
                .getConversation(carol.optString("uid")).getAllMsgCount() == 2);
        assertEquals("Hi Alice", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(carol.optString("uid")).getLastMessage().getBody()).getMessage());
    }

    /** J08: Bob's group chat, its detail opened from the chat: "Share group" is tapped while no invitation code is loaded. */
    @Test
    public void aGroupChatsDetailTakesShareBeforeAnInvitationCodeIsLoaded() throws Exception {
        EMClient.getInstance().init(app, new EMOptions());
        EMClient.getInstance().login(bob.optString("uid"), "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Reading", "",
                new String[] {alice.optString("uid")}, null, null);
        EMMessage hello = EMMessage.createTxtSendMessage("Hi all", group.getGroupId());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        EMClient.getInstance().logout(true);

        Activity chat = openChat("bob's group listed", "Hi all");
        chat.findViewById(R.id.btnRight).performClick();
        Activity detail = StartHarness.openNext();
        StartHarness.waitFor("the share item", () -> find(detail.getWindow().getDecorView(), "Share group") != null);
        find(detail.getWindow().getDecorView(), "Share group").performClick();
        StartHarness.idle(200);
        assertFalse(detail.isFinishing());
    }

    /** A voice message in Bob's chat: sliding up to cancel while the seconds left are shown cancels it. */
    @Test
    public void aVoiceMessageSlidUpWhileTheTimeLeftShowsIsCancelled() throws Exception {
        sendAs(app, bob.optString("uid"), alice.optString("uid"), "Hi Alice");
        Activity chat = openChat("bob's chat listed", "Hi Alice");
        chat.findViewById(R.id.btn_voice).performClick();
        chat.findViewById(R.id.btn_voice_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // What the microphone hears goes into the recording.
        VoiceRecorder recorder = ReflectionHelpers.getField(chat, "voiceRecorder");
        Files.write(Paths.get(recorder.getVoiceFilePath()), new byte[] {1, 2, 3});
        // 51 s in, the window shows the seconds left; she slides up and lets go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        StartHarness.idle(500);
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(bob.optString("uid")).getAllMsgCount());
    }

    /** A group chat's join tip, passed on in an intent, still tells who joined. */
    @Test
    public void aJoinTipPassedInAnIntentStillNamesWhoJoined() throws Exception {
        StartHarness.signIn();
        BaseUser joined = new BaseUser();
        joined.setUid(bob.optString("uid"));
        joined.setName("bob");
        ChatMessageTip tip = new ChatMessageTip();
        tip.setType(ChatMessageTip.TYPE_JOIN_CHAT);
        tip.setListUser(Collections.singletonList(joined));
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("tip", tip).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent passed = Intent.CREATOR.createFromParcel(parcel);
        passed.setExtrasClassLoader(ChatMessageTip.class.getClassLoader());
        ChatMessageTip got = passed.getParcelableExtra("tip");
        assertEquals("\"bob\"加入了群聊", got.createMsg(app).toString());
    }

    /** Moves the chat of the list into the folder of that name, as its row's edit button does. */
    private static void move(View list, String folder) throws Exception {
        StartHarness.waitFor("the chat listed", () -> row(list, "Hi Alice") != null);
        row(list, "Hi Alice").findViewById(R.id.tvEdit).performClick();
        Activity move = StartHarness.openNext();
        tapRow(move.getWindow().getDecorView(), folder);
        StartHarness.waitFor("the chat moved", move::isFinishing);
    }

    /** Alice signs in; on her Messages tab, once the chat that shows the text is listed, she opens it. */
    private static Activity openChat(String listed, String text) throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor(listed, () -> row(decor, text) != null);
        tapRow(decor, text);
        return StartHarness.openNext();
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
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
        while (row != null && !(row.getParent() instanceof ListView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(View view, String text) {
        View row = row(view, text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The user, signed in on this device, sends a text to another. */
    static void sendAs(Application app, String from, String to, String text) {
        EMClient.getInstance().init(app, new EMOptions());
        EMClient.getInstance().login(from, "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        EMClient.getInstance().logout(true);
    }

    @Test
    public void aReceivedChatIsListedUnreadAndAReplyIsKeptAndListed() throws Exception {
        sendAs(app, bob.optString("uid"), alice.optString("uid"), "Hi Alice");

        // Alice signs in; her Messages tab lists it under Bob's name, unread.
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        final View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("bob's message listed", () -> row(decor, "Hi Alice") != null && find(row(decor, "Hi Alice"), "bob") != null);
        TextView unread = (TextView) row(decor, "Hi Alice").findViewById(R.id.tv_unread_count);
        assertEquals("1", unread.getText().toString());

        // She opens it and answers.
        tapRow(decor, "Hi Alice");
        Activity chat = StartHarness.openNext();
        assertTrue(chat instanceof ChattingActivity);
        assertNotNull(find(chat.getWindow().getDecorView(), "Hi Alice"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("Hello Bob");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        StartHarness.waitFor("the answer shown", () -> find(chat.getWindow().getDecorView(), "Hello Bob") != null
                && server.store().get("chatMessages", "content", "Hello Bob") != null);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
        assertEquals(bob.optString("uid"), server.store().get("chatMessages", "content", "Hello Bob").optString("to"));
        EMConversation kept = EMClient.getInstance().chatManager().getConversation(bob.optString("uid"));
        assertEquals(2, kept.getAllMsgCount());
        assertEquals(0, kept.getUnreadMsgCount());

        // Back on the list, the row shows the answer and no unread count.
        chat.finish();
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.waitFor("the answer listed", () -> row(decor, "Hello Bob") != null);
        assertEquals(View.GONE, row(decor, "Hello Bob").findViewById(R.id.tv_unread_count).getVisibility());
        // The tab shows its one list (the tab host detached the tab and attached it again).
        ViewGroup lists = (ViewGroup) main.findViewById(R.id.fl_container);
        assertEquals(1, IntStream.range(0, lists.getChildCount()).filter(i -> lists.getChildAt(i).isShown()).count());

        // The search bar finds the chat by Bob's name, and opens it.
        StartHarness.idle(600);
        View bar = find(decor, "找人");
        while (!bar.hasOnClickListeners()) {
            bar = (View) bar.getParent();
        }
        bar.performClick();
        Activity search = StartHarness.openNext();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("bob");
        StartHarness.waitFor("bob's chat found", () -> row(search.getWindow().getDecorView(), "bob") != null);
        tapRow(search.getWindow().getDecorView(), "bob");
        assertEquals(bob.optString("uid"), StartHarness.nextStarted().getStringExtra("imUsername"));
    }

    @Test
    public void twoPeoplePickedMakeAGroupChatWithBoth() throws Exception {
        JSONObject carol = server.users().signIn("carol", server.store().list("units").get(0).optString("id"));
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        // "+", start a chat: the person picker, in group mode.
        main.findViewById(R.id.btnRight).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 0, menu.getItemIdAtPosition(0));
        Activity picker = StartHarness.openNext();
        Button send = (Button) picker.findViewById(R.id.btnRight);
        assertEquals(app.getString(R.string.pcenter_message_SendWeChat), send.getText().toString());

        // She finds Bob and Carol and picks both; sending makes the group chat, with both in it.
        picker.findViewById(R.id.searchBar).performClick();
        Intent searching = StartHarness.nextStarted();
        Activity search = StartHarness.open(searching);
        View found = search.getWindow().getDecorView();
        for (String name : new String[] {"bob", "carol"}) {
            ((EditText) search.findViewById(R.id.et_keyword)).setText(name);
            StartHarness.waitFor(name + " found", () -> find(found, name) != null);
            tapRow(found, name);
        }
        search.findViewById(R.id.btn_right).performClick();
        shadowOf(picker).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        send.performClick();
        Intent group = StartHarness.nextStarted();
        assertEquals(ConversationNewGroupDetailActivity.class.getName(), group.getComponent().getClassName());
        EMGroup made = EMClient.getInstance().groupManager().getGroup(group.getStringExtra("imGroupName"));
        assertEquals(alice.optString("uid"), made.getOwner());
        assertTrue(made.getMembers().containsAll(Arrays.asList(bob.optString("uid"), carol.optString("uid"))));
        // The new chat's detail shows its invitation code.
        Activity detail = StartHarness.open(group);
        TextView code = (TextView) detail.findViewById(R.id.tvInviteCode);
        StartHarness.waitFor("the invitation code", () -> code.getText().toString().equals(
                server.store().get("chatGroupIncodes", "groupId", group.getStringExtra("imGroupName")).optString("inviteCode")));
        // The Messages tab lists it under the names of its people, the owner's once.
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        String title = StartHarness.ACCOUNT + "、bob、carol";
        StartHarness.waitFor("the group chat listed as " + title, () -> find(decor, "、") != null
                && find(decor, "、").getText().toString().equals(title));
        // Its owner names it; the Messages tab lists it under the name.
        detail.findViewById(R.id.rlGroupName).performClick();
        Activity rename = StartHarness.openNext();
        ((EditText) rename.findViewById(R.id.editName)).setText("Book club");
        rename.findViewById(R.id.btnRight).performClick();
        StartHarness.waitFor("the group renamed", rename::isFinishing);
        StartHarness.tab(main, MainTabActivity.TAB_ACTIVE);
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        StartHarness.waitFor("the group listed by its name", () -> row(main.getWindow().getDecorView(), "Book club") != null);
    }
}
