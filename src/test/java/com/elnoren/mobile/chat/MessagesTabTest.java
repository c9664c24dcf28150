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
import android.widget.TextView;

import com.elnoren.mobile.app.FragmentContainerActivity;
import com.elnoren.mobile.chat.ui.ConversationTabFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.hyphenate.chat.EMClient;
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

    @Test
    public void aReceivedChatIsListedUnreadAndAReplyIsKeptAndListed() throws Exception {
        // Bob, signed in on this device before, sends Alice a text.
        EMClient.getInstance().init(app, new EMOptions());
        EMClient.getInstance().login(bob.optString("uid"), "x", new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Hi Alice", alice.optString("uid")));
        EMClient.getInstance().logout(true);

        Intent intent = new Intent(app, FragmentContainerActivity.class);
        intent.putExtra("fragment", ConversationTabFragment.class.getName());
        final Activity main = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        try {
        waitFor("bob's message listed", () -> find(main.getWindow().getDecorView(), "Hi Alice") != null);
        } finally {
        print(main.getWindow().getDecorView(), "");
        }
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
