/*
 * Walks the UI from the signed-in main tab screen through settings and the version screen to the
 * invite screen. The current user on StandInServer is given a digits-only invitation code first,
 * and the test checks that the screen shows it after a '#'. tearDown stops the server after each
 * test.
 */
package com.elnoren.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine > settings > version > invite friends: the screen shows the user's invitation code. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** A code of digits only (no letter prefix) is shown after the '#'. */
    @Test
    public void anInvitationCodeOfDigitsIsShown() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // The code is set after sign-in but before the invite screen opens, which is when the
        // screen fetches it.
        StandInServer.get().users().current().put("inviteCode", "20481");

        // Each openNext below returns the activity started by the click just before it.
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.setting).performClick();
        StartHarness.openNext().findViewById(R.id.rlVersion).performClick();
        StartHarness.openNext().findViewById(R.id.rlShareApp).performClick();
        Activity invite = StartHarness.openNext();
        assertTrue(invite instanceof InviteFriend2AppActivity);
        TextView code = (TextView) invite.findViewById(R.id.tvInviteCode);
        // The code text is filled in asynchronously, so the test waits until it is non-empty
        // before comparing.
        StartHarness.waitFor("the invitation code", () -> code.getText().length() > 0);
        assertEquals("#20481", code.getText().toString());
    }
}
