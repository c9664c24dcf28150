package com.elnoren.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.BorrowingInformationWebViewer;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.main.ui.ShareIntentHandler;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, its update check and the main tab's answers from other screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Stops the server, so its routes and records never reach the next test.
     */
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** A saved user goes straight in, and the splash ads are fetched for the next start. */
    @Test
    public void aSavedUserEntersWithoutTheLoginPanelAndTheAdsAreKept() throws Exception {
        // The first sign-in saves the user; finishing its screen leaves that saved session for the
        // launch below.
        MainTabActivity first = StartHarness.signIn();
        first.finish();
        // Seeded after the first start, so only the second start can fetch this ad.
        StandInServer.get().store().add("splashAdvertisements",
                Json.object("title", "Reading week", "imgs", new JSONArray().put("http://img.example/week.png")));

        Activity launcher = StartHarness.open(first.getPackageManager().getLaunchIntentForPackage(first.getPackageName()));
        Activity next = StartHarness.openNext();
        assertEquals(MainTabActivity.class, next.getClass());
        // The hidden login button shows the saved session skipped the login panel.
        assertTrue(!launcher.findViewById(R.id.btnLogin).isShown());
        assertEquals(StartHarness.ACCOUNT, SessionManager.getInstance(next).getCurrentUser().getName());
        // With no saved list the default is empty, and the assertion message then shows exactly
        // what was kept.
        String ads = next.getSharedPreferences("splash_advertisement", Context.MODE_PRIVATE).getString("ad_list", "");
        assertTrue(ads, ads.contains("Reading week"));
    }

    /** The library's answer after a share sign-in opens the borrowing information page. */
    @Test
    public void theBorrowingAnswerOpensTheBorrowingPage() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Intent answer = new Intent().putExtra("url", "http://opac.example/borrowing").putExtra("title", "Borrowing");
        // Calls the main screen's result handling directly with the borrowing request code and
        // result code 1; the url and title extras reach the viewer, whose title then reads
        // "Borrowing".
        shadowOf(main).callOnActivityResult(ShareIntentHandler.REQUEST_BORROWING, 1, answer);
        Activity borrowing = StartHarness.openNext();
        assertEquals(BorrowingInformationWebViewer.class, borrowing.getClass());
        assertEquals("Borrowing", ((TextView) borrowing.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** A shared link that carries no media type opens the main tabs, and nothing over them. */
    @Test
    public void aSharedLinkWithoutItsMediaTypeOpensTheMainTabs() throws Exception {
        MainTabActivity first = StartHarness.signIn();
        // Targets the main tabs explicitly with a link whose query names only a source and no
        // media type.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("elnoren://share?source=weixin"), first, MainTabActivity.class);
        Activity main = StartHarness.open(link);
        StartHarness.idle(500);
        // The main screen is still running half a second later, so the link did not close it.
        assertFalse(main.isFinishing());
    }

    /**
     * The published version carries a tag after a space ("1.1 beta"): the start's update
     * check and Mine > settings > version > check both go on, finding no newer version.
     */
    @Test
    public void aTaggedPublishedVersionStopsNeitherTheStartNorTheVersionCheck() throws Exception {
        StandInServer.start();
        for (String api : new String[] {"apis/update", "apis/apkInfos"}) {
            // Both update endpoints answer with the same package info, whose version "1.1 beta"
            // has a tag after a space.
            StandInServer.get().route(ApiUrls.MOBILE_HOST + api, request -> Json.msg(Json.object("apkInfo",
                    Json.object("version", "1.1 beta", "message", "", "downloadurl", "", "isForcedUpdate", "0",
                            "needTooltip", 0, "isForcedTooltip", 0))));
        }
        MainTabActivity main = StartHarness.signIn();
        // Gives the start's own update check time to receive that answer before the settings path
        // is followed.
        StartHarness.idle(1000);
        StartHarness.tab(main, MainTabActivity.TAB_MINE).getView().findViewById(R.id.setting).performClick();
        StartHarness.openNext().findViewById(R.id.rlVersion).performClick();
        StartHarness.openNext().findViewById(R.id.rlUpgrade).performClick();
        // The no-update toast shows the settings check finished after reading the tagged version.
        StartHarness.waitFor("the answer", () -> main.getString(R.string.no_need_to_update).equals(ShadowToast.getTextOfLatestToast()));
    }
}
