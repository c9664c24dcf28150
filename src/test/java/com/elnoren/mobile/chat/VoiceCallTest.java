package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.chat.ui.VoiceCallActivity;
import com.elnoren.mobile.chat.util.ChatUtil;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J09, from the program's start: a voice call from a one-to-one chat's panel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    /**
     * Set afresh in setUp before each test.
     */
    private Application app;
    private StandInServer server;
    private String unit;
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).logout();
        StandInServer.start();
        server = StandInServer.get();
        unit = server.store().list("units").get(0).optString("id");
        // Bob exists on the server, but no chat client is logged in as him here.
        bob = server.users().signIn("bob", unit);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aCallToAnOfflineUserEndsUnansweredAndIsRecordedInTheChat() throws Exception {
        JSONObject alice = server.users().signIn(StartHarness.ACCOUNT, unit);
        // Bob's message gives Alice a one-to-one chat to open.
        MessagesTabTest.sendAs(app, bob.optString("uid"), alice.optString("uid"), "Call me");

        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        View decor = main.getWindow().getDecorView();
        StartHarness.waitFor("bob's chat listed", () -> MessagesTabTest.row(decor, "Call me") != null);
        MessagesTabTest.tapRow(decor, "Call me");
        Activity chat = StartHarness.openNext();

        // The panel's second page holds the call button.
        chat.findViewById(R.id.btn_operation).performClick();
        // The idles let the panel, and then its second page, lay out before the search.
        StartHarness.idle(300);
        ViewPager pages = (ViewPager) chat.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        StartHarness.idle(300);
        View item = MessagesTabTest.find(pages, app.getString(R.string.attach_voice_call));
        // Walks up to the grid's direct child so the click carries the right position and adapter
        // id.
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        int position = grid.getPositionForView(item);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));

        // The device plays the ringtone that the call screen starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity call = StartHarness.openNext();
        assertTrue(call instanceof VoiceCallActivity);
        // The call screen shows the callee's name.
        assertNotNull(MessagesTabTest.find(call.getWindow().getDecorView(), "bob"));
        // Bob is not on this device: the call ends unanswered, the screen closes, and the chat keeps
        // the call's record.
        StartHarness.waitFor("the call screen closed", call::isFinishing);
        // The record is the last message of Bob's conversation. It is flagged by the attChatCall
        // attribute and has the no-answer text as its body.
        EMMessage last = EMClient.getInstance().chatManager().getConversation(bob.optString("uid")).getLastMessage();
        assertTrue(last.getBooleanAttribute("attChatCall", false));
        assertEquals("对方无应答", ((EMTextMessageBody) last.getBody()).getMessage());
    }

    @Test
    public void aCallWhileTheChatServiceIsNotReadyClosesTheCallScreen() throws Exception {
        MainTabActivity main = StartHarness.signIn();

        // The chat connection is gone when Alice calls Bob: no call can be made.
        EMClient.getInstance().logout(true);
        // As in the first test, the media provider makes any ringtone source playable: 1000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Starts the call straight from the utility, without a chat screen.
        ChatUtil.startVoiceCall(main, bob.optString("uid"));
        Activity call = StartHarness.openNext();
        assertTrue(call instanceof VoiceCallActivity);
        StartHarness.waitFor("the call screen closed", call::isFinishing);
    }
}
