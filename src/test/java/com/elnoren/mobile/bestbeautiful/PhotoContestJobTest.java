package com.elnoren.mobile.bestbeautiful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.bestbeautiful.ui.BestBeatifulLibActivity;
import com.elnoren.mobile.bestbeautiful.ui.BestBeautifulLibImageActivity;
import com.elnoren.mobile.bestbeautiful.ui.BestBeautifulLibImageService;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.Reply;
import example.learning.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * From the program's start: Mine tab, subscriptions; the contest app that the user keeps on
 * the shelf (on the server, from an earlier session) opens the library photo contest, which lists
 * the newest works that the server holds; a work opens full screen, its praise reaches the server
 * and its count, and back hands the praise to the list; a work published from the publish tab is
 * kept and listed among the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoContestJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aListedWorkIsOpenedAndPraised() throws Exception {
        Activity contest = openContest();
        assertEquals(BestBeatifulLibActivity.class, contest.getClass());
        GridView works = (GridView) contest.findViewById(com.elnoren.email.R.id.gridview);
        MineTab.waitFor("the newest work", () -> works.getAdapter() != null && works.getAdapter().getCount() == 1);
        MineTab.waitFor("the work shown", () -> MineTab.find(works, "Reading room at dawn") != null);

        works.performItemClick(works.getChildAt(0), 0, 0);
        Intent opening = MineTab.nextStarted();
        Activity image = MineTab.open(opening);
        assertEquals(BestBeautifulLibImageActivity.class, image.getClass());
        MineTab.waitFor("the work full screen", () -> MineTab.find(image.getWindow().getDecorView(), "Reading room at dawn") != null);
        TextView praises = (TextView) image.findViewById(R.id.tvPraise);
        assertEquals("0", praises.getText().toString());
        MineTab.tap(image.findViewById(R.id.ivPraise));
        MineTab.waitFor("the praise counted", () -> "1".equals(praises.getText().toString()));
        assertEquals(1, StandInServer.get().store().list("bestLibPraises").size());
        assertEquals(1, StandInServer.get().store().list("bestLibs").get(0).optInt("goodSize"));

        image.onBackPressed();
        assertTrue(shadowOf(image).getResultIntent().getBooleanExtra("addToGood", false));
        shadowOf(contest).receiveResult(opening, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        MineTab.waitFor("the list's count", () -> "1".equals(((TextView) works.getChildAt(0).findViewById(R.id.tvPraise)).getText().toString()));

        // The publish tab: a photo from the album, a few words and the contact; published, the
        // work is on the server and in the user's own works.
        File photo = new File(Environment.getExternalStorageDirectory(), "corner.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MineTab.tap(contest.findViewById(R.id.rbtnPublish));
        MineTab.tap(contest.findViewById(R.id.ivUpLoad));
        MineTab.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.viewAlbum));
        shadowOf(contest).receiveResult(shadowOf(contest).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ((EditText) contest.findViewById(R.id.etTalkLibs)).setText("Quiet corner upstairs");
        ((EditText) contest.findViewById(R.id.etName)).setText("Lin");
        ((EditText) contest.findViewById(R.id.etTeleNo)).setText("13800000000");
        ((EditText) contest.findViewById(R.id.etSchool)).setText("Example School");
        MineTab.tap(contest.findViewById(R.id.btnSubmit));
        MineTab.waitFor("the work kept", () -> StandInServer.get().store().get("bestLibs", "content", "Quiet corner upstairs") != null);
        Dialog result = ShadowDialog.getLatestDialog();
        MineTab.waitFor("the success", () -> result.findViewById(R.id.viewMessage).isShown());
        MineTab.tap(result.findViewById(R.id.ivCancel2));
        MineTab.tap(contest.findViewById(R.id.rbtnMine));
        ListView own = (ListView) contest.findViewById(com.gartetor.core.R.id.lvContent);
        MineTab.waitFor("the work among the user's own", () -> MineTab.position(own, "Quiet corner upstairs") >= 0);
    }

    /**
     * A work full screen, and the screen made anew as when the phone is turned: the work is shown
     * again from the list that the image service keeps.
     */
    @Test
    public void aWorkFullScreenIsShownAgainWhenTheScreenIsMadeAnew() throws Exception {
        Activity contest = openContest();
        GridView works = (GridView) contest.findViewById(com.elnoren.email.R.id.gridview);
        MineTab.waitFor("the work shown", () -> MineTab.find(works, "Reading room at dawn") != null);

        works.performItemClick(works.getChildAt(0), 0, 0);
        ActivityController<BestBeautifulLibImageActivity> image =
                Robolectric.buildActivity(BestBeautifulLibImageActivity.class, MineTab.nextStarted()).setup();
        MineTab.waitFor("the work full screen", () -> MineTab.find(image.get().getWindow().getDecorView(), "Reading room at dawn") != null);
        image.recreate();
        MineTab.waitFor("the work full screen again", () -> MineTab.find(image.get().getWindow().getDecorView(), "Reading room at dawn") != null);
    }

    /**
     * The user's own works, 25 of them in pages of 10: the second page fails once (the network
     * drops), and a later scroll to the end loads it, and the page after it.
     */
    @Test
    public void aFailedPageOfTheUsersWorksLoadsAtALaterScroll() throws Exception {
        StandInServer.start();
        JSONObject user = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null);
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (int i = 1; i <= 25; i++) {
            works.add(0, StandInServer.get().store().add("bestLibs", Json.object("content", "My work " + i, "displayName", "Lin",
                    "goodSize", 0, "number", "M" + i, "image", "", "schoolName", "Example School", "uid", user.optString("uid"))));
        }
        int[] drops = secondPageFailsOnce("http://mobile.learning.example/apis/bestlibs/mine", works);
        Activity contest = openContest();
        MineTab.tap(contest.findViewById(R.id.rbtnMine));
        ListView own = (ListView) contest.findViewById(com.gartetor.core.R.id.lvContent);
        MineTab.waitFor("the first page", () -> own.getCount() - own.getFooterViewsCount() >= 10);
        MineTab.waitFor("the second page failed", () -> drops[0] == 0);

        MineTab.waitFor("all the works", () -> {
            own.setSelection(0);
            MineTab.idle(200);
            own.setSelection(own.getCount() - 1);
            MineTab.idle(500);
            return own.getCount() - own.getFooterViewsCount() == 25;
        });
    }

    /**
     * A search that matches 20 works, in pages of 15: the second page fails once (the network
     * drops), and a later scroll to the end of the results loads it.
     */
    @Test
    public void aFailedPageOfSearchResultsLoadsAtALaterScroll() throws Exception {
        StandInServer.start();
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (int i = 1; i <= 20; i++) {
            works.add(StandInServer.get().store().add("bestLibs", Json.object("content", "Night reading " + i, "displayName", "Lin",
                    "goodSize", 0, "number", "N" + i, "image", "", "schoolName", "Example School")));
        }
        int[] drops = secondPageFailsOnce("http://mobile.learning.example/apis/bestlibs/search", works);
        Activity contest = openContest();
        MineTab.tap(contest.findViewById(R.id.etSearch));
        Activity search = MineTab.openNext();
        EditText keyword = (EditText) ((ViewGroup) search.findViewById(com.gartetor.scholarship.R.id.container).getParent()).getChildAt(0);
        keyword.setText("Night reading");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MineTab.waitFor("the first page", () -> search.findViewById(com.elnoren.email.R.id.gridview) != null
                && ((GridView) search.findViewById(com.elnoren.email.R.id.gridview)).getCount() == 15);
        GridView found = (GridView) search.findViewById(com.elnoren.email.R.id.gridview);

        // To the end of the results, and a short drag there that lets go: the grid stops scrolling.
        MineTab.waitFor("all the works", () -> {
            found.setSelection(found.getCount() - 1);
            MineTab.idle(200);
            long t = SystemClock.uptimeMillis();
            found.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
            found.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, 100, 0));
            found.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 100, 0));
            MineTab.idle(500);
            return found.getCount() == 20;
        });
        assertTrue("the second page failed once and was asked again", drops[0] < 0);
    }

    /**
     * Serves the works at the address in pages, but the second page fails once (the network
     * drops); the count of failures still to come, below 0 once the page was asked again.
     */
    private static int[] secondPageFailsOnce(String address, List<JSONObject> works) {
        int[] drops = {1};
        StandInServer.get().route(address, request ->
                request.intParam("page", 1) == 2 && drops[0]-- > 0 ? Reply.status(503, "")
                        : Json.msg(Json.page(works, request.intParam("page", 1), request.intParam("pageSize", 0))));
        return drops;
    }

    /**
     * With the contest app on the user's shelf and one work on the server, opens the contest from
     * the Mine tab's subscriptions; the contest's screen.
     */
    private static Activity openContest() throws Exception {
        StandInServer.start();
        JSONObject user = StandInServer.get().users().signIn(StartHarness.ACCOUNT, null);
        String siteId = RuntimeEnvironment.getApplication().getString(R.string.site_id_best_library);
        StandInServer.get().store().add("subscriptions", Json.object("uid", user.optString("uid"), "cataid", "100000009",
                "key", siteId, "cfid", -1, "status", 1, "seq", 0, "norder", 1, "topsign", 0,
                "content", Json.object("appid", siteId, "appname", "Best libraries", "cataid", "100000009")));
        StandInServer.get().store().add("bestLibs", Json.object("content", "Reading room at dawn",
                "displayName", "Lin", "goodSize", 0, "number", "A1", "image", "", "schoolName", "Example School"));

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.mySubscrip));
        Activity shelf = MineTab.openNext();
        ListView list = (ListView) shelf.findViewById(R.id.listView);
        MineTab.waitFor("the app listed", () -> MineTab.position(list, "Best libraries") >= 0);
        // The contest's pages bind its image service, which the system creates.
        StartHarness.bindServices(BestBeautifulLibImageService.class);
        int row = MineTab.position(list, "Best libraries");
        list.performItemClick(MineTab.row(list, "Best libraries"), row, row);
        return MineTab.openNext();
    }
}
