package com.elnoren.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import com.elnoren.mobile.app.FragmentContainerActivity;
import com.elnoren.mobile.chat.ui.ConversationTabFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private Application app;
    private StandInServer server;
    private JSONObject alice;
    private JSONObject bob;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CookieSyncManager.createInstance(app);
        StandInServer.start();
        server = StandInServer.get();
        String unit = server.store().list("units").get(0).optString("id");
        bob = server.users().signIn("bob", unit);
        alice = server.users().signIn("alice", unit);
        UserInfo user = new UserInfo();
        user.setId(alice.optString("uid"));
        user.setPuid(alice.optString("puid"));
        user.setName(alice.optString("name"));
        user.setRealName("Alice");
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            idle(50);
        }
    }

    /** The shown text view whose text contains the text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /** A row of the list: the row view that shows the text. */
    private static View row(View view, String text) {
        View row = find(view, text);
        while (row != null && !(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aReceivedChatIsListedUnreadAndAReplyIsKeptAndListed() throws Exception {
        // Bob, signed in on this device before, sends Alice a text.
        EMClient.getInstance().init(app, new EMOptions());
        EMClient.getInstance().login(bob.optString("uid"), "x", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Hi Alice", alice.optString("uid")));
        EMClient.getInstance().logout(true);

        // Alice's Messages tab lists it under Bob's name, unread.
        Intent intent = new Intent(app, FragmentContainerActivity.class);
        intent.putExtra("fragment", ConversationTabFragment.class.getName());
        final Activity main = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        final View decor = main.getWindow().getDecorView();
        waitFor("bob's message listed", () -> row(decor, "Hi Alice") != null && find(row(decor, "Hi Alice"), "bob") != null);
        TextView unread = (TextView) row(decor, "Hi Alice").findViewById(R.id.tv_unread_count);
        assertEquals("1", unread.getText().toString());

        // She opens it and answers.
        ListView list = (ListView) main.findViewById(R.id.listView);
        View row = row(decor, "Hi Alice");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Activity chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(500);
        assertNotNull(find(chat.getWindow().getDecorView(), "Hi Alice"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("Hello Bob");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        waitFor("the answer shown", () -> find(chat.getWindow().getDecorView(), "Hello Bob") != null
                && server.store().get("chatMessages", "content", "Hello Bob") != null);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
        assertEquals(bob.optString("uid"), server.store().get("chatMessages", "content", "Hello Bob").optString("to"));
        EMConversation kept = EMClient.getInstance().chatManager().getConversation(bob.optString("uid"));
        assertEquals(2, kept.getAllMsgCount());
        assertEquals(0, kept.getUnreadMsgCount());

        // Back on the list, the row shows the answer and no unread count.
        chat.finish();
        waitFor("the answer listed", () -> row(decor, "Hello Bob") != null);
        assertEquals(View.GONE, row(decor, "Hello Bob").findViewById(R.id.tv_unread_count).getVisibility());
    }
}
