/*
 * The first test seeds the server with this user's shelf: a row for the RSS app keyed by the site
 * id and a row for channel c2, plus a market channel c1 kept only among the RSS channels. It then
 * walks Mine, subscriptions, the app, its RSS shelf, the market, channel c1 and its add button,
 * and checks that c1 ends up once, with status 1, on the server's shelf and also in the phone's
 * SubscriptionDao. The second test seeds a video channel, opens the video app from the shelf and
 * taps its catalogue. Each step waits, since the lists fill asynchronously.
 */
package com.elnoren.mobile.rss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elnoren.bookshelf.GridView;
import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the program's start: Mine tab, subscriptions, the RSS app kept on the shelf,
 * whose RSS shelf the resource sync service (started with the main screen, bound with flags 0)
 * fills with the channels the server keeps; in its market the user opens a channel and subscribes
 * to it on the channel's page: the channel is kept on the phone, and the service puts it on the
 * user's shelf on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSyncJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aChannelSubscribedOnItsPageIsKeptAndSynced() throws Exception {
        // Started and signed in here, before the app opens, so the store can be seeded with this
        // account's uid.
        StandInServer.start();
        JSONObject user = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null);
        // The site id serves as both the app row's key and its content's appid; the shelf lists
        // this row under its appname.
        String siteId = RuntimeEnvironment.getApplication().getString(R.string.site_id_rss);
        StandInServer.get().store().add("subscriptions", Json.object("uid", user.optString("uid"), "cataid", "100000009",
                "key", siteId, "cfid", -1, "status", 1, "seq", 0, "norder", 1, "topsign", 0,
                "content", Json.object("appid", siteId, "appname", "Web reading", "cataid", "100000009")));
        // c2 is already on the server's shelf, so it should show on the RSS shelf after the sync,
        // before anything is subscribed.
        StandInServer.get().store().add("subscriptions", Json.object("uid", user.optString("uid"), "cataid", "100000008",
                "key", "c2", "cfid", -1, "status", 1, "seq", 0, "norder", 2, "topsign", 0,
                "content", Json.object("uuid", "c2", "channel", "Evening news", "cataid", "7")));
        // c1 is in the channel list but not on the shelf, so it appears only in the market until
        // subscribed.
        StandInServer.get().store().add("rssChannels", Json.object("uuid", "c1", "channel", "Morning news",
                "cataId", "7", "cataName", "News", "resourceType", 5));

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the app listed", () -> MineTab.position(list, "Web reading") >= 0);
        int row = MineTab.position(list, "Web reading");
        list.performItemClick(MineTab.row(list, "Web reading"), row, row);
        Activity rss = MineTab.openNext();
        GridView grid = (GridView) rss.findViewById(R.id.gvRss);
        // The grid shows c2 only after the sync has copied the server's shelf down, so this wait
        // proves the download direction.
        MineTab.waitFor("the server's channel synced to the RSS shelf", () -> MineTab.position(grid, "Evening news") >= 0);
        MineTab.tap(rss.findViewById(com.elnoren.email.R.id.btnSubmit));
        Activity market = MineTab.openNext();
        ListView channels = (ListView) market.findViewById(R.id.lvContent);
        MineTab.waitFor("the market's channel", () -> MineTab.position(channels, "Morning news") >= 0);
        int at = MineTab.position(channels, "Morning news");
        channels.performItemClick(MineTab.row(channels, "Morning news"), at, at);
        Activity channel = MineTab.openNext();
        MineTab.tap(channel.findViewById(com.gartetor.core.R.id.btnAdd));
        // The add button raises a dialog listing the shelf's folders; the latest dialog is taken
        // as that one.
        Dialog folders = ShadowDialog.getLatestDialog();
        ListView folderList = (ListView) folders.findViewById(R.id.listView);
        MineTab.waitFor("the shelf's folders", () -> folderList.getCount() > 0);
        // The view for the first row, built by the adapter and tapped, picks the first folder as
        // the channel's place.
        MineTab.tap(folderList.getAdapter().getView(0, null, folderList));

        // Exactly one row with key c1 and status 1 means the upload added the channel once and as
        // active.
        MineTab.waitFor("the channel on the server's shelf", () -> StandInServer.get().store().find("subscriptions",
                item -> "c1".equals(item.optString("key")) && item.optInt("status") == 1).size() == 1);
        UserInfo me = SessionManager.getInstance(channel).getCurrentUser();
        // The local check looks the channel up by its key together with the current user's unit id
        // and id.
        assertTrue(SubscriptionDao.getInstance(channel).exists("c1", me.getUnitId(), me.getId()));
    }

    /** The video app's catalogue, tapped, lists the server's video channels of that catalogue. */
    @Test
    public void aVideoCatalogueListsItsChannels() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // Seeded after sign-in; the catalogue row shows cataName Films, and the channel row shows
        // its name.
        StandInServer.get().store().add("rssChannels", Json.object("uuid", "v1", "name", "Nature films",
                "cataId", "9", "cataName", "Films", "resourceType", 3));
        Activity videos = MineTab.open(ShelfRoute.openSubscribedApp(main, ResourceCategory.MOBILE_APP_CATA_ID,
                main.getString(R.string.site_id_my_video), "My videos"));
        ListView catas = (ListView) videos.findViewById(R.id.lvContent);
        MineTab.waitFor("the catalogue", () -> MineTab.position(catas, "Films") >= 0);
        // Once the catalogue is listed, the loading text must no longer be shown.
        assertFalse("the loading text gone", videos.findViewById(R.id.tvLoading).isShown());
        int at = MineTab.position(catas, "Films");
        catas.performItemClick(MineTab.row(catas, "Films"), at, at);
        // Tapping a catalogue pushes its channel list as the last child of this container, so the
        // newest child holds the list to check.
        ViewGroup stack = (ViewGroup) videos.findViewById(R.id.subscriptionContentConter);
        ListView channels = (ListView) stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.lvContent);
        MineTab.waitFor("the catalogue's channel", () -> MineTab.position(channels, "Nature films") >= 0);
    }
}
