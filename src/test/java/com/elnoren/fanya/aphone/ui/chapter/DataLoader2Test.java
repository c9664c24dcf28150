/*
 * Checks that the DataLoader2 singleton calls its listener's onLoadFailed only once the server has
 * marked the user's session as taken over. setUp starts the server, adds a school, logs in and
 * saves the user, and check() attaches the listener and polls until loading ends. The first check
 * has to leave the counter at 0 and the second, after the takeover record, has to raise it to 1.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.User;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A course is read on one client at a time; the chapter pager is told when another took over. */
@RunWith(RobolectricTestRunner.class)
public class DataLoader2Test {

    /**
     * Counts onLoadFailed calls across both checks in one test.
     */
    private final int[] failures = new int[1];
    private final DataLoader2.LoadListener listener = new DataLoader2.LoadListener() {
        @Override
        public void onLoadFailed() {
            failures[0]++;
        }
    };
    private String userId;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        CookieSyncManager.createInstance(context);
        StandInServer.start();
        StandInServer.get().store().add(CoursesRoutes.SCHOOLS, Json.object("id", "145", "name", "North School", "pid", "9"));
        User user = FanyaApi.login(context, "alice", "secret", "145", "");
        UserPrefs.saveUser(context, user);
        userId = user.userid;
    }

    @After
    public void tearDown() {
        // The loader is a singleton that outlives the test, so the listener is removed here.
        DataLoader2.getInstance().removeListener(listener);
        StandInServer.stop();
    }

    private void check() throws InterruptedException {
        DataLoader2 loader = DataLoader2.getInstance();
        // The cacheId is cleared before each attach, so the second check does not start from the
        // id that the first one left behind.
        loader.cacheId = null;
        loader.attach(RuntimeEnvironment.getApplication(), listener, null);
        // Polling is bounded at 200 rounds of 25 ms, about 5 s. Idling the main looper runs posted
        // callbacks, so the listener can be called.
        for (int i = 0; i < 200 && loader.loading; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void onlyASessionTakenOverByAnotherClientFails() throws Exception {
        check();
        assertEquals(0, failures[0]);

        // A "courses.takenover" record for this user marks the session as taken over by another
        // client.
        StandInServer.get().store().add("courses.takenover", Json.object("userId", userId));
        check();
        assertEquals(1, failures[0]);
    }
}
