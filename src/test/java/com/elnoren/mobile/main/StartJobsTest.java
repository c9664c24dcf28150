package com.elnoren.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: the start: a saved user goes straight in, and the splash ads are fetched for the next start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aSavedUserEntersWithoutTheLoginPanelAndTheAdsAreKept() throws Exception {
        MainTabActivity first = StartHarness.signIn();
        first.finish();
        StandInServer.get().store().add("splashAdvertisements",
                Json.object("title", "Reading week", "imgs", new JSONArray().put("http://img.example/week.png")));

        Activity launcher = StartHarness.open(first.getPackageManager().getLaunchIntentForPackage(first.getPackageName()));
        Activity next = StartHarness.openNext();
        assertEquals(MainTabActivity.class, next.getClass());
        assertTrue(!launcher.findViewById(R.id.btnLogin).isShown());
        assertEquals(StartHarness.ACCOUNT, SessionManager.getInstance(next).getCurrentUser().getName());
        String ads = next.getSharedPreferences("splash_advertisement", Context.MODE_PRIVATE).getString("ad_list", "");
        assertTrue(ads, ads.contains("Reading week"));
    }
}
