/*
 * Signs in from the start and asks ShelfRoute for the intent that opens the subscribed scholarship
 * app under category "100000009". It checks that the intent targets ResourceChannelActivity, opens
 * it, and finds the page's WebView by walking the window's view tree. The last URL loaded must be
 * UrlConfig.CHANNEL_URL followed by CHANNEL_PRIMARY.
 */
package com.elnoren.mobile.bookaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.scholarship.UrlConfig;
import com.gartetor.scholarship.ui.ResourceChannelActivity;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscribed scholarship app opens the scholarly search portal on its first channel. */
@RunWith(RobolectricTestRunner.class)
public class ScholarshipJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theScholarshipAppOpensItsChannelPage() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        Intent channel = ShelfRoute.openSubscribedApp(main, "100000009", main.getString(R.string.site_id_scholarship), "Scholarship");
        assertEquals(ResourceChannelActivity.class.getName(), channel.getComponent().getClassName());
        Activity portal = StartHarness.open(channel);
        WebView page = webView(portal.getWindow().getDecorView());
        // The WebView shadow records URLs instead of fetching them, so this compares the address
        // the activity asked for.
        assertEquals(UrlConfig.CHANNEL_URL + ResourceChannelActivity.CHANNEL_PRIMARY, shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order. It returns the first WebView found, or null when the tree
     * holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
