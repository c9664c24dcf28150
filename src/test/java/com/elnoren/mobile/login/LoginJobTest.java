package com.elnoren.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.ui.BinderUnitDialogActivity;
import com.elnoren.mobile.main.ui.Logo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging out brings the launcher's login panel back, and another user signs in there. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String OTHER = "other@mail.example";
    private JSONObject user;
    private Activity shelf;
    private Intent forLogin;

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

    /**
     * From the start: a library app on the shelf, for a user with no school and no library
     * account bound; the login screen opens, the user picks the city and the school and signs in
     * to the library there (the form asks for the school first); the server keeps the account
     * bound, and the app opens.
     */
    @Test
    public void aLibraryAppHasTheUserPickASchoolAndBindTheAccount() throws Exception {
        Activity login = openLibraryLogin();
        ((EditText) login.findViewById(R.id.etAccount)).setText("card-2024");
        EditText password = (EditText) login.findViewById(R.id.etPassword);
        password.setText("pin");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(login.getString(R.string.please_select_unit), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.selectUnit).performClick();
        Intent forCities = StartHarness.nextStarted();
        Activity cities = StartHarness.open(forCities);
        pick(cities.findViewById(R.id.list), "Riverside");
        Intent forUnits = StartHarness.nextStarted();
        Activity units = StartHarness.open(forUnits);
        pick(units.findViewById(R.id.list), "Riverside College");
        shadowOf(cities).receiveResult(forUnits, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        shadowOf(login).receiveResult(forCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("Riverside College", ((TextView) login.findViewById(R.id.tvSchoolName)).getText().toString());

        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartHarness.waitFor("the login screen closed", login::isFinishing);
        assertEquals(1, user.optInt("boundaccount") & 1);
        assertEquals("card-2024", user.getJSONObject("account1").optString("uname"));
        assertEquals("77", user.optString("fid"));

        // The login screen was asked for by its action alone.
        shadowOf(shelf).receiveResult(forLogin.setComponent(null), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        WebViewerParams app = StartHarness.nextStarted().getParcelableExtra("webViewerParams");
        assertEquals("http://opac.learning.example/", app.getUrl());
    }

    /**
     * From the start: the card typed into the library's login screen is one that the school
     * holds and no user has bound; the server offers to bind it, the user confirms, the bind page
     * opens, and the server keeps the card bound to the user.
     */
    @Test
    public void aSchoolCardNoUserHoldsIsBoundThroughTheBindDialog() throws Exception {
        Activity dialog = bindDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isFinishing());
        FragmentActivity page = (FragmentActivity) StartHarness.openNext();
        // Robolectric's web view loads no page: the page that it was given is fetched as it would be.
        HttpUtils2.fetchString(PortalPage.loadedUrl(PortalPage.viewer(page)));
        assertEquals(1, user.optInt("boundaccount") & 1);
        assertEquals("77", user.getJSONObject("account1").optString("fid"));
    }

    /** Skipping the binding signs in the school's card on its own, and the user's account stays unbound. */
    @Test
    public void skippingTheBindingSignsInTheCardAlone() throws Exception {
        Activity dialog = bindDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        StartHarness.waitFor("the dialog closed", dialog::isFinishing);
        assertEquals("card-2024", SessionManager.getInstance(dialog).getCurrentUser().getName());
        assertEquals(0, user.optInt("boundaccount") & 1);
    }

    /**
     * The tips that the library account's settings give show on its login screen: the title as
     * the note above the form, the account and password tips as the fields' hints.
     */
    @Test
    public void theLibraryLoginShowsTheAccountsTips() throws Exception {
        openLibraryLogin();
        UserInfo me = SessionManager.getInstance(shelf).getCurrentUser();
        JSONObject json = new JSONObject(me.getJsonString());
        json.getJSONObject("accountInfo").getJSONObject("cx_opac").put("tiptitle", "Sign in to the library")
                .put("tipuname", "Library card").put("tippwd", "Card PIN");
        me.setJsonString(json.toString());
        Activity login = StartHarness.open(forLogin);
        assertEquals("Sign in to the library", ((TextView) login.findViewById(R.id.tvLoginNote)).getText().toString());
        assertEquals("Library card", ((EditText) login.findViewById(R.id.etAccount)).getHint().toString());
        assertEquals("Card PIN", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
    }

    /** The library's login screen, where the user types a card of the school and its password: the bind dialog. */
    private Activity bindDialog() throws Exception {
        Activity login = openLibraryLogin();
        StandInServer.get().store().add("schoolAccounts", Json.object("uname", "card-2024", "pwd", "pin", "fid", "77"));
        ((EditText) login.findViewById(R.id.etAccount)).setText("card-2024");
        ((EditText) login.findViewById(R.id.etPassword)).setText("pin");
        StartHarness.idle(600);
        login.findViewById(R.id.btnLogin).performClick();
        Activity dialog = StartHarness.openNext();
        assertTrue(dialog instanceof BinderUnitDialogActivity);
        return dialog;
    }

    /**
     * The login screen that a library app on the shelf opens, from the start: for a user with no
     * school and no library account bound, and a school in the directory.
     */
    private Activity openLibraryLogin() throws Exception {
        StandInServer.start();
        Store store = StandInServer.get().store();
        user = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null).put("fid", "");
        JSONObject city = store.add("cities", Json.object("name", "Riverside"));
        store.add("units", Json.object("id", "77", "dxfid", "770", "name", "Riverside College", "cityId",
                city.optString("id"), "pid", "", "allianceName", ""));
        store.add("subscriptions", Json.object("uid", user.optString("uid"), "cataid", "100000009", "key", "opac",
                "cfid", -1, "status", 1, "seq", 0, "norder", 1, "topsign", 0, "content", Json.object("appid", "opac",
                "appname", "Library", "appurl", "http://opac.learning.example/", "useClientTool", 1, "needLogin", 1, "loginId", 1)));

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        shelf = MineTab.openNext();
        pick(shelf.findViewById(R.id.listView), "Library");
        forLogin = StartHarness.nextStarted();
        return StartHarness.open(forLogin);
    }

    /** Taps the row of the list that shows the text, once listed. */
    private static void pick(View view, String text) throws Exception {
        ListView list = (ListView) view;
        StartHarness.waitFor(text + " listed", () -> MineTab.position(list, text) >= 0);
        int row = MineTab.position(list, text);
        list.performItemClick(MineTab.row(list, text), row, row);
    }
}
