package com.elnoren.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ui.ValidateUserCodeActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.scan.ScanHistoryManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.document.SearchResultInfo;
import com.google.zxing.client.android.CaptureActivity2;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Home tab's title-bar popup from the start: scanning and the invitation code. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupJobsTest {
    /**
     * Runs after every test, so routes and stored records never carry over into the next test.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Home > popup > scan: a scanned web address opens in the web viewer. */
    @Test
    public void aScannedAddressOpensInTheWebViewer() throws Exception {
        // scan returns the started intent without opening it, so only its target class and extras
        // are checked.
        Intent viewer = scan("http://page.example/notice?id=7");
        assertEquals(WebAppViewerActivity.class.getName(), viewer.getComponent().getClassName());
        WebViewerParams params = viewer.getParcelableExtra("webViewerParams");
        assertEquals("http://page.example/notice?id=7", params.getUrl());
    }

    /** A scanned sign-in code opens the course server's sign-in page for the user. */
    @Test
    public void aScannedSignInCodeOpensTheSignInPage() throws Exception {
        // The sign-in payload is not a web address, so it goes to the common viewer rather than
        // the web app viewer.
        Intent viewer = scan("SIGNIN:aid=42");
        assertEquals(WebAppCommonViewer.class.getName(), viewer.getComponent().getClassName());
        WebViewerParams params = viewer.getParcelableExtra("webViewerParams");
        String puid = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser().getPuid();
        // The expected address carries the scanned text percent-encoded ("SIGNIN:aid=42" becomes
        // "SIGNIN%3Aaid%3D42", ':' as %3A and '=' as %3D), along with the signed-in user's puid.
        assertEquals(ApiUrls.studentSignUrl("SIGNIN%3Aaid%3D42", puid), params.getUrl());
    }

    /** A scanned ISBN is looked up in the scholarship service, and the book found is kept in the scan history. */
    @Test
    public void aScannedIsbnFindsTheBookAndKeepsItInTheHistory() throws Exception {
        StandInServer.start();
        // The book is stored with a hyphenated ISBN, while the code scanned below has no hyphens,
        // and the test still expects this record to be found.
        StandInServer.get().store().add("scholarBooks", Json.object("title", "Calculus", "author", "Li",
                "isbn", "978-7-111-21382-6", "ssnum", "13005487"));
        Intent loading = scan("9787111213826");
        assertEquals(CaptureISBNLoading.class.getName(), loading.getComponent().getClassName());
        // The lookup runs only once the loading screen is opened, and waitFor polls the history
        // rather than checking it right after open.
        StartHarness.open(loading);
        ScanHistoryManager history = ScanHistoryManager.getInstance(RuntimeEnvironment.getApplication(), StartHarness.ACCOUNT);
        StartHarness.waitFor("the book kept", () -> history.getCount() == 1);
        assertEquals("Calculus", ((SearchResultInfo) history.getRecords().get(0).get("resultInfo")).getTitle());
    }

    /** Another user's invitation code, scanned, opens that user's page, and counts the scanner as invited. */
    @Test
    public void aScannedUserCodeOpensItsOwnersPage() throws Exception {
        StandInServer.start();
        // Registers the code's owner and sets its invite code to the one the scan below carries.
        // scan then signs in the test's own account, so the final check reads invitedBy on the
        // scanner, not on the owner.
        JSONObject owner = StandInServer.get().users().signIn("owner@mail.example", null).put("inviteCode", "IN77");
        Intent validate = scan("userInviteCodeQR:IN77");
        assertEquals(ValidateUserCodeActivity.class.getName(), validate.getComponent().getClassName());
        StartHarness.open(validate);
        // Opening the validation screen starts the owner's page, and its intent carries the
        // owner's uid.
        Intent page = StartHarness.nextStarted();
        assertEquals(LoginInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(owner.optString("uid"), page.getStringExtra("uid"));
        assertEquals(owner.optString("puid"), StandInServer.get().users().current().optString("invitedBy"));
    }

    /** Signs in, scans the code (typed into the scanner) and returns the screen the app starts for it. */
    private static Intent scan(String code) throws Exception {
        MainTabActivity main = StartHarness.signIn();
        choose(main, R.string.to_scan);
        Intent scan = StartHarness.nextStarted();
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());
        Activity capture = StartHarness.open(scan);
        ((EditText) capture.findViewById(android.R.id.input)).setText(code);
        capture.findViewById(android.R.id.button1).performClick();
        // Robolectric does not pass a finished screen's result back by itself, so the capture
        // screen's result code and intent are handed to the main screen here, as the system would
        // do.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return StartHarness.nextStarted();
    }

    /**
     * The new account gave its real name at the start; Home > popup > invitation code, where
     * a school's code joins the user to the school.
     */
    @Test
    public void anInvitationCodeJoinsItsSchool() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        JSONObject user = StandInServer.get().users().current();
        // Signing in gave the new account its real name, which equals the account name.
        assertEquals(StartHarness.ACCOUNT, user.optString("realname"));
        // Seeded after sign-in, so the school exists before the code is checked.
        StandInServer.get().store().add("units", Json.object("name", "Hill School", "invitecode", "HILL42"));
        choose(main, R.string.inviteCode_title);
        Activity invitation = StartHarness.openNext();
        assertEquals(InvitationCodeActivity.class, invitation.getClass());
        ((EditText) invitation.findViewById(R.id.etInvitationCode)).setText("HILL42");
        invitation.findViewById(R.id.btnValidInviteCode).performClick();
        // The screen finishes once the code is accepted, so the server record is read only after
        // that.
        StartHarness.waitFor("the screen closed", invitation::isFinishing);
        // Joining stores an inviteUnits record under the user's uid whose displayname is the
        // school's name.
        assertEquals("Hill School", StandInServer.get().store().get("inviteUnits", "uid", user.optString("uid")).optString("displayname"));
    }

    /** Taps the Home tab's right title button and the popup's item of that text. */
    private static void choose(MainTabActivity main, int item) throws Exception {
        Fragment home = StartHarness.tab(main, MainTabActivity.TAB_HOME);
        // The pauses give the tab time to lay out its title bar and the popup time to show before
        // it is read.
        StartHarness.idle(500);
        home.getView().findViewById(R.id.btn_right).performClick();
        StartHarness.idle(700);
        // The most recently shown popup is the title-bar menu opened by the click above.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, main.getString(item)).performClick();
        StartHarness.idle(200);
    }

    /**
     * Searches depth first, parent before children, and returns the first TextView whose text
     * equals the given text exactly; it returns null when no view matches, and text must not be
     * null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
