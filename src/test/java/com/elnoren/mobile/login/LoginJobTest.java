package com.elnoren.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.Logo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J02: logging out brings the launcher's login panel back, and another user signs in there. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String OTHER = "other@mail.example";

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void afterLogoutAnotherUserSignsIn() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.rlTop).performClick();
        Activity profile = StartHarness.openNext();
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        profile.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        Activity next = StartHarness.openNext();
        while (!(next instanceof Logo)) {
            next = StartHarness.openNext();
        }
        Activity logo = next;
        StartHarness.waitFor("the login panel", () -> logo.findViewById(R.id.btnLogin).isShown());
        assertTrue(SessionManager.getInstance(logo).isGuest());

        ((EditText) logo.findViewById(R.id.etAccount)).setText(OTHER);
        ((EditText) logo.findViewById(R.id.etPassword)).setText(StartHarness.PASSWORD);
        logo.findViewById(R.id.btnLogin).performClick();
        next = StartHarness.openNext();
        while (!(next instanceof MainTabActivity)) {
            next = StartHarness.openNext();
        }
        SessionManager session = SessionManager.getInstance(next);
        assertTrue(session.isLoggedIn());
        assertEquals(OTHER, session.getCurrentUser().getName());
    }

    /** The launcher's panel asks for an account and a password before it asks the server. */
    @Test
    public void thePanelWantsAnAccountAndAPassword() throws Exception {
        Activity logo = StartHarness.launch();
        StartHarness.waitFor("the login panel", () -> logo.findViewById(R.id.btnLogin).isShown());
        logo.findViewById(R.id.btnLogin).performClick();
        assertEquals(logo.getString(R.string.username_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) logo.findViewById(R.id.etAccount)).setText(OTHER);
        logo.findViewById(R.id.btnLogin).performClick();
        assertEquals(logo.getString(R.string.dynamic_password_empty), ShadowToast.getTextOfLatestToast());

        StartHarness.idle(300);
        assertTrue(logo.findViewById(R.id.btnLogin).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
