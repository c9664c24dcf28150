/*
 * Signs alice in on the StandInServer and saves her as the session's user, then seeds
 * subscriptions and follows so the people in a list have counts to show. The test hands
 * FlowerHelper two uids, polls until the helper's listener has fired, and reads back each uid's
 * counts. The server started in setUp is the one each load talks to, and tearDown stops it so the
 * next test starts from a fresh one.
 */
package com.elnoren.mobile.resource.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieSyncManager;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The flowers a list shows beside its people (group members, topic authors, repliers): the helper
 * fetches those of the list's uids and tells the list under the name the list listens by.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerHelperTest {
    private StandInServer server;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // CookieSyncManager.getInstance fails unless createInstance has run first, so the instance
        // is made before any request code can reach for it.
        CookieSyncManager.createInstance(app);
        StandInServer.start();
        server = StandInServer.get();
        // signIn returns the server's record of alice, whose uid and puid are copied into the
        // saved session user below.
        JSONObject me = server.users().signIn("alice", null);
        UserInfo user = new UserInfo();
        user.setId(me.optString("uid"));
        user.setPuid(me.optString("puid"));
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void membersFlowersComeAndTheListIsToldToRedraw() throws Exception {
        String bob = server.users().signIn("bob", null).optString("uid");
        String carol = server.users().signIn("carol", null).optString("uid");
        // Two subscriptions for bob give his sub count of 2, and carol following bob gives bob one
        // follower and carol one followed, as checked at the end.
        server.store().add("subscriptions", Json.object("uid", bob, "key", "c1", "status", 1));
        server.store().add("subscriptions", Json.object("uid", bob, "key", "c2", "status", 1));
        server.store().add("follows", Json.object("uid", carol, "fuid", bob));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowerHelper helper = new FlowerHelper(activity, activity.getSupportLoaderManager());
        // A one-element array, because the anonymous listener can only change a captured
        // variable's contents, not reassign it.
        final int[] redrawn = new int[1];
        // The group member list listens by onDataChanged; the helper tells it after loading.
        helper.setOnLoadListener(new FlowerHelper.FlowerAdapterListener() {
            @Override
            public void onDataChanged() {
                redrawn[0]++;
            }
        });
        // Nothing is known about bob before loadFlowers, so getFlower returns null.
        assertNull(helper.getFlower(bob));

        helper.loadFlowers(Arrays.asList(bob, carol));
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds, while the load runs off the
        // main thread; idling the main looper runs the callbacks it posted, and the loop stops at
        // the first redraw.
        for (int i = 0; i < 1000 && redrawn[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One load of two uids yields exactly one redraw, not one per uid.
        assertEquals(1, redrawn[0]);
        assertEquals(2, helper.getFlower(bob).getCount().getSubCount());
        assertEquals(1, helper.getUserFlower(bob).getCount().getMyfolowerCount());
        assertEquals(1, helper.getFlower(carol).getCount().getFolowCount());
    }
}
