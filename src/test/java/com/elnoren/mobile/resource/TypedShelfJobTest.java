/*
 * Follows the typed shelves: RSS, library, app and newspaper screens with their markets. Each is
 * fed by records the test puts into StandInServer's store before the screens load. Most tests sign
 * in through StartHarness and reach a screen from an intent built by ShelfRoute or
 * AppEntryHandler. The RSS test instead seeds a subscription for the signed-in uid and goes
 * through the Mine tab. Screens that must show later changes are built with an ActivityController,
 * so pause and resume can be driven after a market closes.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elnoren.bookshelf.GridView;
import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.main.home.ui.MyApps;
import com.elnoren.mobile.main.home.ui.MyRss;
import com.elnoren.mobile.rss.ui.ChannelArticlePagerAdapter;
import com.elnoren.mobile.rss.ui.NewRssArticleFragment;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/**
 * From the program's start: Mine tab, subscriptions; the RSS app that the user
 * keeps on the shelf (on the server, from an earlier session) opens the RSS shelf, whose add
 * button opens the RSS market, where the user subscribes to a channel; back on the RSS
 * shelf the channel is listed and opens with its articles, and an article opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TypedShelfJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aChannelSubscribedInTheMarketIsShelvedAndRead() throws Exception {
        StandInServer.start();
        JSONObject user = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null);
        // The RSS app's id is the site_id_rss string, the same value ShelfOpenRulesTest routes to
        // MyRss, so tapping the seeded row launches that shelf.
        String siteId = RuntimeEnvironment.getApplication().getString(R.string.site_id_rss);
        StandInServer.get().store().add("subscriptions", Json.object("uid", user.optString("uid"), "cataid", "100000009",
                "key", siteId, "cfid", -1, "status", 1, "seq", 0, "norder", 1, "topsign", 0,
                "content", Json.object("appid", siteId, "appname", "Web reading", "cataid", "100000009")));
        StandInServer.get().store().add("rssChannels", Json.object("uuid", "c1", "channel", "Morning news",
                "cataId", "7", "cataName", "News", "resourceType", 5));
        // The item's chnlUuid equals the channel's uuid c1, which ties the article Bridge opens to
        // Morning news.
        StandInServer.get().store().add("rssItems", Json.object("chnlUuid", "c1", "title", "Bridge opens",
                "description", "The new bridge opens today.", "link", "http://news.learning.example/bridge"));
        // The article's own page, on its newspaper's site.
        StandInServer.get().putFile("http://news.learning.example/bridge",
                "<html><body><p>The bridge opens at noon.</p></body></html>".getBytes("UTF-8"), "text/html");

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the app listed", () -> MineTab.position(list, "Web reading") >= 0);
        int row = MineTab.position(list, "Web reading");
        list.performItemClick(MineTab.row(list, "Web reading"), row, row);
        Intent next = MineTab.nextStarted();
        assertEquals(MyRss.class.getName(), next.getComponent().getClassName());
        // Built with a controller rather than through openNext, so it can be paused and resumed
        // below once the market has finished.
        ActivityController<MyRss> reading = Robolectric.buildActivity(MyRss.class, next).setup();
        MyRss rss = reading.get();
        MineTab.tap(rss.findViewById(com.elnoren.email.R.id.btnSubmit));
        Activity market = MineTab.openNext();
        ListView channels = (ListView) market.findViewById(R.id.lvContent);
        MineTab.waitFor("the market's channel", () -> MineTab.position(channels, "Morning news") >= 0);
        MineTab.tap(MineTab.row(channels, "Morning news").findViewById(R.id.ibtnAdd));
        // Tapping ibtnAdd on the channel's row shows a dialog of the shelf's folders, read here as
        // the latest dialog.
        Dialog folders = ShadowDialog.getLatestDialog();
        MineTab.waitFor("the shelf's folders", () -> ((ListView) folders.findViewById(R.id.listView)).getCount() > 0);
        ListView folderList = (ListView) folders.findViewById(R.id.listView);
        // Builds and taps the entry at position 0, the first folder the dialog lists.
        MineTab.tap(folderList.getAdapter().getView(0, null, folderList));
        MineTab.waitFor("the folders closed", () -> !folders.isShowing());
        market.finish();
        // Pause then resume of the RSS shelf comes after the market has finished and before gvRss
        // is read.
        reading.pause().resume();
        GridView grid = (GridView) rss.findViewById(R.id.gvRss);
        MineTab.waitFor("the channel on the RSS shelf", () -> MineTab.position(grid, "Morning news") >= 0);
        MineTab.tap(MineTab.row(grid, "Morning news"));
        Activity channel = MineTab.openNext();
        ListView articles = (ListView) channel.findViewById(R.id.lvRssChannelContent);
        MineTab.waitFor("the channel's article", () -> MineTab.position(articles, "Bridge opens") >= 0);
        // The tap goes to the row's llcontent child, not to the row itself.
        MineTab.tap(MineTab.row(articles, "Bridge opens").findViewById(R.id.llcontent));
        ChannelArticlePagerAdapter pages = (ChannelArticlePagerAdapter) ((ViewPager) channel.findViewById(R.id.vpReadContent)).getAdapter();
        // Waits until the pager's current fragment is an added NewRssArticleFragment before its
        // view is read below.
        MineTab.waitFor("the article's page", () -> pages.getCurrentFragment() instanceof NewRssArticleFragment
                && pages.getCurrentFragment().isAdded());
        WebView page = (WebView) pages.getCurrentFragment().getView().findViewById(R.id.rss_read_txt);
        // The text expected comes from the page served at the link, not from the item's
        // description, so the check reads the data last passed to loadDataWithBaseURL.
        MineTab.waitFor("the article's text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The bridge opens at noon."));
    }

    /**
     * From the start: the library app kept on the shelf opens the library shelf, which
     * lists the library apps that the server offers the user; its add button opens the app market,
     * which lists them too.
     */
    @Test
    public void theLibraryShelfAndItsMarketListTheServersLibraries() throws Exception {
        // signIn returns the main tab screen, which serves as the context for ShelfRoute,
        // AppEntryHandler and the string lookups.
        MainTabActivity main = StartHarness.signIn();
        // Its cataid is the app_cataid_library string; the shelf and the market are expected to
        // list it by that.
        StandInServer.get().store().add("apps", Json.object("aid", "lib7", "appid", "lib7", "appname", "City library",
                "cataid", main.getString(R.string.app_cataid_library)));
        // openSubscribedApp builds the intent for the library site id directly, skipping the
        // subscriptions list.
        Activity library = StartHarness.open(ShelfRoute.openSubscribedApp(main, "100000009",
                main.getString(R.string.site_id_library), "Libraries"));
        GridView shelf = (GridView) library.findViewById(R.id.gvSubject);
        MineTab.waitFor("the server's library on the shelf", () -> MineTab.position(shelf, "City library") >= 0);
        MineTab.tap(library.findViewById(com.elnoren.email.R.id.btnSubmit));
        Activity market = MineTab.openNext();
        ListView apps = (ListView) market.findViewById(R.id.lvContent);
        MineTab.waitFor("the library in the app market", () -> MineTab.position(apps, "City library") >= 0);
    }

    /**
     * From the start: the apps app kept on the shelf opens the app shelf, whose add
     * button opens the app market; it lists the apps that the server offers, and the one added
     * shows on the app shelf.
     */
    @Test
    public void anAppAddedInTheAppMarketIsOnTheAppShelf() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        // Its cataid is the app_cataid_app string, under which both the app market and the app
        // shelf are expected to list it.
        StandInServer.get().store().add("apps", Json.object("aid", "a7", "appid", "a7", "appname", "Star atlas",
                "cataid", main.getString(R.string.app_cataid_app)));
        ActivityController<?> shelf = Robolectric.buildActivity(MyApps.class, ShelfRoute.openSubscribedApp(main, "100000009",
                main.getString(R.string.site_id_app), "Apps")).setup();
        MineTab.tap(shelf.get().findViewById(com.elnoren.email.R.id.btnSubmit));
        Activity market = MineTab.openNext();
        ListView apps = (ListView) market.findViewById(R.id.lvContent);
        MineTab.waitFor("the app in the app market", () -> MineTab.position(apps, "Star atlas") >= 0);
        MineTab.tap(MineTab.row(apps, "Star atlas").findViewById(R.id.ibtnAdd));
        // A fixed idle instead of a wait: nothing on the market is checked after the add, only the
        // shelf once resumed.
        MineTab.idle(2000);
        market.finish();
        // Pausing and resuming the shelf after the market finishes comes before gvSubject is read.
        shelf.pause().resume();
        GridView grid = (GridView) shelf.get().findViewById(R.id.gvSubject);
        MineTab.waitFor("the app on the app shelf", () -> MineTab.position(grid, "Star atlas") >= 0);
    }

    /**
     * From the start: the newspaper app kept on the shelf opens the newspaper market, which
     * lists the areas of the papers that the server offers; an area opens its papers.
     */
    @Test
    public void theNewspaperMarketListsTheAreasAndTheirPapers() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StandInServer.get().store().add("rssChannels", Json.object("dxid", "p1", "npName", "Harbour Daily",
                "cataId", "31", "cataName", "Coast", "resourceType", 2));
        Activity market = StartHarness.open(ShelfRoute.openSubscribedApp(main, "100000009",
                main.getString(R.string.site_id_my_newspaper), "Newspapers"));
        ExpandableListView areas = (ExpandableListView) market.findViewById(android.R.id.list);
        MineTab.waitFor("the area", () -> MineTab.position(areas, "Coast") >= 0);
        int row = MineTab.position(areas, "Coast");
        // Clicks the area's row by its position; that area's papers open in a new screen.
        areas.performItemClick(MineTab.row(areas, "Coast"), row, row);
        Activity papers = MineTab.openNext();
        ListView list = (ListView) papers.findViewById(android.R.id.list);
        MineTab.waitFor("the area's paper", () -> MineTab.position(list, "Harbour Daily") >= 0);
    }

    /**
     * From the start: the newspapers app opens the newspaper shelf, whose search bar finds the
     * server's papers whose name holds the keyword (not the others).
     */
    @Test
    public void theNewspaperSearchFindsThePapersOfTheKeyword() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StandInServer.get().store().add("rssChannels", Json.object("dxid", "p1", "npName", "Harbour Daily",
                "cataId", "31", "cataName", "Coast", "resourceType", 2));
        StandInServer.get().store().add("rssChannels", Json.object("dxid", "p2", "npName", "Mountain Post",
                "cataId", "31", "cataName", "Coast", "resourceType", 2));
        AppInfo app = new AppInfo();
        app.setAppId(main.getString(R.string.site_id_my_newspaper));
        app.setName("Newspapers");
        app.setAvailable(1);
        // Launching an AppInfo with the newspaper site id through AppEntryHandler opens the
        // newspaper shelf with gvNewspaper. The ShelfRoute path above opened the market for the
        // same id.
        new AppEntryHandler(main).launchApp(app);
        Activity shelf = MineTab.openNext();
        // Finds the view showing the journal_search text inside gvNewspaper, then climbs its
        // parents to the SearchBar.
        View bar = MineTab.find(shelf.findViewById(R.id.gvNewspaper), shelf.getString(R.string.journal_search));
        while (!(bar instanceof SearchBar)) {
            bar = (View) bar.getParent();
        }
        MineTab.tap(bar);
        Activity search = MineTab.openNext();
        EditText keyword = (EditText) search.findViewById(R.id.edit_keyword);
        keyword.setText("harbour");
        // The search action opens the results in a new screen, awaited next.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity papers = MineTab.openNext();
        ListView list = (ListView) papers.findViewById(android.R.id.list);
        MineTab.waitFor("the paper found", () -> MineTab.position(list, "Harbour Daily") >= 0);
        // Both papers are in area Coast; only the one whose name holds harbour, case aside, is
        // listed.
        assertEquals(-1, MineTab.position(list, "Mountain Post"));
    }
}
