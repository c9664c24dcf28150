/*
 * Checks CompleteUserNameActivity in forced mode against StandInServer's user store. signIn
 * creates an account there and saves a session user with no real name set. The test then checks
 * three things: the screen cannot be left without a name, the entered name reaches both the
 * session and the server's record, and a later login returns it.
 */
package com.elnoren.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user without a real name is made to enter one, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserNameActivityTest {

    private SessionManager session;
    private String uid;

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        uid = StandInServer.get().users().signIn("13800000000", null).getString("uid");
        session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // logout clears any session left from an earlier test before this user is saved.
        session.logout();
        UserInfo user = new UserInfo();
        user.setId(uid);
        user.setName("13800000000");
        user.setUnitId("100");
        user.setLoginState(1);
        session.saveUser(user);
    }

    @After
    public void signOut() {
        session.logout();
        StandInServer.stop();
    }

    @Test
    public void theRealNameIsSentAndKept() throws Exception {
        Bundle args = new Bundle();
        // isForceInput true is what the hidden btnCancel and the ignored back press below are
        // checked against.
        args.putBoolean("isForceInput", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteUserNameActivity.class)
                .putExtra("args", args);
        CompleteUserNameActivity activity = Robolectric.buildActivity(CompleteUserNameActivity.class, intent)
                .setup().get();
        // Forced: no way out but entering the name.
        assertEquals(View.GONE, activity.findViewById(R.id.btnCancel).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etName)).setText("Li Lei");
        // The save completes after the click returns, so the test polls for the screen to finish
        // before reading the results.
        activity.findViewById(R.id.btnOk).performClick();
        waitFor(activity::isFinishing);

        assertEquals("Li Lei", session.getCurrentUser().getRealName());
        assertEquals("Li Lei", StandInServer.get().users().find(uid).getString("realname"));
        // The next sign-in brings the name back.
        UserInfo again = new UserInfo();
        again.setName("13800000000");
        // The login starts from a UserInfo holding only the login name, so a real name in its
        // result has to come back through the login itself.
        assertEquals("Li Lei", new LoginService().login(new UnitInfo(), again, 0).getUserInfo().getRealName());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike the other tests' helpers, running out of the 200 rounds of 25 ms, about 5
        // seconds, throws AssertionError at once without testing the condition a final time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
