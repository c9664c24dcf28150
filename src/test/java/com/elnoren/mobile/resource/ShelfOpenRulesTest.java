/*
 * Checks how ResourceOpener routes a shelf app. The open helper builds a Resource whose key is the
 * app id and whose content is a JSON string. It has the opener open it on a bare activity and
 * returns the next intent that activity started. Each site id string must map to its shelf screen.
 * Any other app id goes, by its useClientTool value, to one of two web viewers.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.bestbeautiful.ui.BestBeatifulLibActivity;
import com.elnoren.mobile.main.home.ui.MyApps;
import com.elnoren.mobile.main.home.ui.MyJournals;
import com.elnoren.mobile.main.home.ui.MyLibrary;
import com.elnoren.mobile.main.home.ui.MyRss;
import com.elnoren.mobile.main.home.ui.MySubjects;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shelf's apps: an app of the shelf opens the typed shelf or screen of its site id;
 * another app opens its address in the web viewer its toolbar type names.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfOpenRulesTest {
    /**
     * A plain activity that has been set up is enough to host the opener and record the intents it
     * starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent open(String appId, int toolbar) throws Exception {
        Resource app = new Resource();
        app.setCataid("100000009");
        app.setKey(appId);
        app.setContent(new JSONObject().put("appid", appId).put("appname", "App").put("appurl", "http://apps.learning.example/a")
                .put("useClientTool", toolbar).toString());
        ResourceOpener opener = new ResourceOpener(activity);
        opener.setAutoOpen(false);
        opener.openResource(app);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call to open
        // sees only its own launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachSiteIdOpensItsShelfAndOtherAppsTheirPage() throws Exception {
        // ids and screens are parallel arrays: index i pairs a site id with its screen, for
        // example index 0 pairs site_id_rss with MyRss.
        int[] ids = {R.string.site_id_rss, R.string.site_id_app, R.string.site_id_journal, R.string.site_id_library,
                R.string.site_id_subject, R.string.site_id_best_library};
        Class<?>[] screens = {MyRss.class, MyApps.class, MyJournals.class, MyLibrary.class, MySubjects.class,
                BestBeatifulLibActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), open(activity.getString(ids[i]), 0).getComponent().getClassName());
        }

        // weather matches no site id. With useClientTool 2 it opens WebAppCommonViewer with appurl
        // in webViewerParams, while 1 opens WebAppViewerActivity.
        Intent page = open("weather", 2);
        assertEquals(WebAppCommonViewer.class.getName(), page.getComponent().getClassName());
        assertEquals("http://apps.learning.example/a", ((WebViewerParams) page.getParcelableExtra("webViewerParams")).getUrl());
        assertEquals(WebAppViewerActivity.class.getName(), open("weather", 1).getComponent().getClassName());
    }
}
