/*
 * Drives the subscriptions shelf end to end against StandInServer. The tests create folders
 * through the add menu's form, then check the shelf list, the server's subscriptions store and the
 * shelf's search screen. One test seeds an app for the signed-in account and moves it into a new
 * folder. It checks that the stored item gets a positive cfid and that the folder's own list shows
 * the app. The kept helper reads the store directly, so assertions see what the server holds, not
 * only what the list draws.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * From the program's start: Mine tab, subscriptions; the user adds a folder to the shelf
 * (the add menu's "new folder"), sees it listed, and takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void addListAndRemove() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        MineTab.tap(shelf.findViewById(com.gartetor.bookstore.R.id.btnScan));
        MineTab.choose("新建文件夹");
        Activity form = MineTab.openNext();
        ((EditText) form.findViewById(R.id.editGroupName)).setText("Reading");
        MineTab.tap(form.findViewById(com.gartetor.core.R.id.btnRight));
        // Waiting for the form to close orders its save before the list and store checks below.
        MineTab.waitFor("the form closed", form::isFinishing);

        ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the folder listed", () -> MineTab.position(list, "Reading") >= 0);
        // The new folder is the only store item with status 1 here, so the count is 1.
        assertEquals(1, kept().size());

        // Deletes through the row's tvDelete view. The two waits below check the list and the
        // store separately, so a row dropped only on screen fails the second wait.
        MineTab.tap(MineTab.row(list, "Reading").findViewById(com.gartetor.bookstore.R.id.tvDelete));
        MineTab.waitFor("the folder gone", () -> MineTab.position(list, "Reading") < 0);
        MineTab.waitFor("the folder off the server's shelf", () -> kept().isEmpty());
    }

    /**
     * An app kept on the shelf is moved into a new folder (its row's Move, the folder
     * picked); the server keeps it there, and the folder opens with the app in it.
     */
    @Test
    public void moveIntoAFolderAndOpenIt() throws Exception {
        StandInServer.start();
        // Signing the account in on the server yields the uid that the seeded subscription carries
        // to belong to this user.
        String uid = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null).optString("uid");
        // The item starts with cfid -1; after the move the test waits for a positive cfid, which
        // is how it tells the app left its start.
        StandInServer.get().store().add("subscriptions", Json.object("uid", uid, "cataid", "100000009", "key", "app77",
                "cfid", -1, "status", 1, "seq", 0, "norder", 1, "topsign", 0,
                "content", Json.object("appid", "app77", "appname", "Star atlas", "cataid", "100000009")));
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        MineTab.tap(shelf.findViewById(com.gartetor.bookstore.R.id.btnScan));
        MineTab.choose("新建文件夹");
        Activity form = MineTab.openNext();
        ((EditText) form.findViewById(R.id.editGroupName)).setText("Stars");
        MineTab.tap(form.findViewById(com.gartetor.core.R.id.btnRight));
        ListView list = (ListView) shelf.findViewById(R.id.listView);
        // There is no wait on the form closing in this test; this single wait covers both the new
        // folder and the seeded app.
        MineTab.waitFor("the folder and the app listed", () -> MineTab.position(list, "Stars") >= 0
                && MineTab.position(list, "Star atlas") >= 0);

        MineTab.tap(MineTab.row(list, "Star atlas").findViewById(R.id.tvMove));
        // Tapping Move shows a dialog, and its folder list is read from the latest dialog.
        ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Waits for more than one entry, so the new folder is listed along with at least one
        // other.
        MineTab.waitFor("the folders to pick", () -> folders.getCount() > 1);
        int stars = 0;
        // Scans positions and builds each row view fresh until one shows Stars. This relies on
        // Stars being present, or the index would pass the adapter's count.
        while (MineTab.find(folders.getAdapter().getView(stars, null, folders), "Stars") == null) {
            stars++;
        }
        // Taps a freshly built view for that position rather than a child already on screen.
        MineTab.tap(folders.getAdapter().getView(stars, null, folders));
        // Exactly one app77 item with a positive cfid, so the move is seen on the server and not
        // only in the list.
        MineTab.waitFor("the app in the folder on the server", () -> StandInServer.get().store().find("subscriptions",
                item -> "app77".equals(item.optString("key")) && item.optLong("cfid") > 0).size() == 1);

        int row = MineTab.position(list, "Stars");
        list.performItemClick(MineTab.row(list, "Stars"), row, row);
        // The folder's list is looked up in the shelf itself. The wait first checks that lvFolder
        // exists, then reads a position from it.
        MineTab.waitFor("the folder's app", () -> shelf.findViewById(R.id.lvFolder) != null
                && MineTab.position((ListView) shelf.findViewById(R.id.lvFolder), "Star atlas") >= 0);
    }

    /** The shelf's search bar: a keyword lists the shelf's items that hold it, and one that none holds shows the empty result. */
    @Test
    public void searchTheShelf() throws Exception {
        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        MineTab.tap(shelf.findViewById(com.gartetor.bookstore.R.id.btnScan));
        MineTab.choose("新建文件夹");
        Activity form = MineTab.openNext();
        ((EditText) form.findViewById(R.id.editGroupName)).setText("Poems of spring");
        MineTab.tap(form.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.waitFor("the form closed", form::isFinishing);
        ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the folder listed", () -> MineTab.position(list, "Poems of spring") >= 0);

        // The search bar heads the list, under the pull-to-refresh header.
        int bar = 0;
        // Scans only the attached children; bar stops at the first SearchBar, past any header
        // child.
        while (bar < list.getChildCount() && !(list.getChildAt(bar) instanceof SearchBar)) {
            bar++;
        }
        MineTab.tap(list.getChildAt(bar));
        Activity search = MineTab.openNext();
        EditText keyword = (EditText) search.findViewById(R.id.edit_keyword);
        ListView found = (ListView) search.findViewById(R.id.listView);
        TextView none = (TextView) search.findViewById(R.id.tvTip);
        // An upper-case keyword against a lower-case name, so the wait expects the match to ignore
        // case.
        keyword.setText("SPRING");
        MineTab.waitFor("the folder found", () -> MineTab.position(found, "Poems of spring") >= 0 && !none.isShown());
        // No item holds autumn, so the list drops the folder and tvTip shows the search_none text.
        keyword.setText("autumn");
        MineTab.waitFor("nothing found", () -> MineTab.position(found, "Poems of spring") < 0 && none.isShown()
                && search.getString(R.string.search_none).equals(none.getText().toString()));
    }

    /**
     * Matches store items on status 1 alone, of any user, and returns them as a list.
     */
    private static List<JSONObject> kept() {
        return StandInServer.get().store().find("subscriptions", item -> item.optInt("status") == 1);
    }
}
