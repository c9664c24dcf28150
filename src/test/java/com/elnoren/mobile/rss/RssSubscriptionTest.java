/*
 * Tests the RSS subscription store and the shelf load that reads from it, under Robolectric. setUp
 * saves a signed-in user through SessionManager and takes the SubscriptionDao singleton that both
 * tests share. The first test adds channels through RssAddChannelTask and reads the shelf back
 * through getUnitSubscriptions to check de-duplication, order, per-user scope, swapping and
 * deletion. The second test adds channels of two resource types and runs RssCollectionsLoadTask
 * against the dao. It then pumps the main looper until the task's callback reports the end.
 */
package com.elnoren.mobile.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.TaskCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Channels that the signed-in user subscribes to land on the user's shelf once each,
 * in the order they came; the shelf can be reordered and a channel taken off it.
 */
@RunWith(RobolectricTestRunner.class)
public class RssSubscriptionTest {
    private Context context;
    private SubscriptionDao dao;

    @Before
    public void setUp() {
        // The channels added below carry no user or unit of their own, yet the assertions expect
        // them filed under unit1 and u1. Those are the values saved here, so this user must be
        // saved before any task runs.
        context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setName("reader");
        user.setUnitId("unit1");
        user.setLoginState(1);
        SessionManager.getInstance(context).saveUser(user);
        dao = SubscriptionDao.getInstance(context);
    }

    /**
     * Every channel built here shares catalogue c1, "News"; only the uuid and the display name
     * differ between calls.
     */
    private static RssChannelInfo channel(String uuid, String name) {
        RssChannelInfo channel = new RssChannelInfo();
        channel.setUuid(uuid);
        channel.setChannel(name);
        channel.setCataId("c1");
        channel.setCataName("News");
        return channel;
    }

    /**
     * Keeps the dao's row order, so the assertions on this list check order as well as content.
     */
    private List<String> shelf() {
        List<String> names = new ArrayList<String>();
        for (RssCollectionsInfo info : dao.getUnitSubscriptions("unit1", "u1")) {
            names.add(info.getSiteName());
        }
        return names;
    }

    @Test
    public void subscribedChannelsAreKeptOnceInOrderAndCanBeMovedAndRemoved() throws Exception {
        // execute(...).get() blocks until the task has finished and yields its Boolean result, so
        // the shelf can be read straight after.
        assertTrue(new RssAddChannelTask(context, dao).execute(channel("s1", "Morning"), channel("s2", "Evening")).get());
        // Subscribing again leaves the shelf as it was.
        assertTrue(new RssAddChannelTask(context, dao).execute(channel("s1", "Morning")).get());
        // s1 was added twice but appears once, still in first place, ahead of s2.
        assertEquals(Arrays.asList("Morning", "Evening"), shelf());
        assertTrue(dao.exists("s2", "unit1", "u1"));
        // Another user of the unit has a shelf of their own.
        assertFalse(dao.exists("s2", "unit1", "u2"));

        // Exchanges the places of s1 and s2: Morning, Evening becomes Evening, Morning.
        assertTrue(dao.swapOrder("s1", "s2", "unit1", "u1"));
        assertEquals(Arrays.asList("Evening", "Morning"), shelf());

        // After s2 is deleted, only Morning is left on u1's shelf.
        assertTrue(dao.deleteSubscription("s2", "unit1", "u1"));
        assertEquals(Arrays.asList("Morning"), shelf());
    }

    /** The RSS shelf's load hands the callback set on the task the user's channels of its types. */
    @Test
    public void theShelfLoadHandsItsCallbackTheChannelsOfItsTypes() throws Exception {
        RssChannelInfo news = channel("n1", "Headlines");
        // Type 5 is the type the load below asks for; the other channel's type 3 is not.
        news.setResourceType(5);
        RssChannelInfo video = channel("v1", "Clips");
        video.setResourceType(3);
        assertTrue(new RssAddChannelTask(context, dao).execute(news, video).get());

        List<String> shown = new ArrayList<String>();
        RssCollectionsLoadTask task = new RssCollectionsLoadTask(context);
        task.setCollectionStore(dao);
        // Progress items are recorded by site name, and "done" marks onPostExecute, so the order
        // of calls shows in one list.
        task.setCallback(new TaskCallback() {
            public void onUpdateProgress(Object item) {
                shown.add(((RssCollectionsInfo) item).getSiteName());
            }

            public void onPostExecute(Object result) {
                shown.add("done");
            }
        });
        task.execute(5);
        // Polls for up to 10 seconds, idling the main looper on each pass so that posted progress
        // and post-execute calls run, with 10 ms sleeps between passes.
        long end = System.currentTimeMillis() + 10000;
        while (!shown.contains("done") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only Headlines, of type 5, is handed over, followed by the end; Clips, of type 3, never
        // reaches the callback.
        assertEquals(Arrays.asList("Headlines", "done"), shown);
    }
}
