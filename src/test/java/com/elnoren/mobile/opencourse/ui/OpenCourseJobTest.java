/*
 * Opens the open-course and micro-video screens as apps from the subscriptions, after storing rows
 * in the StandInServer and, for the history, in the local play databases. CourseSteps signs in and
 * builds the subscription Intent; openApp then opens the screen from it. Because the views are
 * filled asynchronously, each test waits on them and then checks the Intents the screens start
 * instead of running the player. historyPage finds the PlayRecordFragment inside the open-course
 * screen's pager, and tearDown stops the server.
 */
package com.elnoren.mobile.opencourse.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.microvideo.ui.TittleVideoActivity;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.database.PlayListDao;
import com.elnoren.video.database.PlayRecordDao;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * From the program's start: the open-course and micro-video apps of Mine > subscriptions. The
 * open courses show the recommended course, whose play button opens its episodes in the player;
 * the micro-videos list the most played first.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void playsTheRecommendedOpenCourse() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        Store store = StandInServer.get().store();
        // One series with videoid 77; the episodes below point at it with seriesid "77" as a
        // string.
        store.add(CoursesRoutes.SERIES, Json.object("videoid", 77, "videoname", "Optics", "lecturer", "Dr. Li",
                "college", "North College", "period", 2));
        // Two episodes, so the player's grid must end up holding 2 items.
        for (int i = 1; i <= 2; i++) {
            store.add(CoursesRoutes.EPISODES, Json.object("seriesid", "77", "dxid", "ep" + i,
                    "itemname", "Lecture " + i, "mpepath", "http://video.learning.example/ep" + i + ".mp4"));
        }
        Activity courses = openApp(main, main.getString(R.string.site_id_open_course), "Open courses");
        assertEquals(OpenCourseActivity.class, courses.getClass());
        // tvRecommendTitle can be found only once the recommended view is in place, so
        // findViewById returns null until then.
        CourseSteps.waitFor("the recommended course", () -> courses.findViewById(R.id.tvRecommendTitle) != null);
        assertEquals("Optics", ((TextView) courses.findViewById(R.id.tvRecommendTitle)).getText().toString());

        courses.findViewById(R.id.btnPlay).performClick();
        // The player is opened from the Intent started by the play button.
        SsvideoPlayerActivity player = CourseSteps.open(CourseSteps.nextStarted());
        final GridView episodes = (GridView) player.findViewById(R.id.gvConten);
        CourseSteps.waitFor("the episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 2);
        // Finished here so that the player does not outlive the test.
        player.finish();
    }

    @Test
    public void listsTheMicroVideosAndPlaysTheRecommendedOne() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        Store store = StandInServer.get().store();
        // m1 has 3 plays; m2 below has 9 and is the only one marked as recommended.
        store.add(CoursesRoutes.MICRO_VIDEOS, Json.object("videodxid", "m1", "videoName", "Knots", "playtimes", 3,
                "path", "http://video.learning.example/m1.mp4"));
        store.add(CoursesRoutes.MICRO_VIDEOS, Json.object("videodxid", "m2", "videoName", "Tides", "playtimes", 9,
                "recommend", true, "path", "http://video.learning.example/m2.mp4"));
        Activity videos = openApp(main, main.getString(R.string.site_id_tittle_video), "Micro videos");
        assertEquals(TittleVideoActivity.class, videos.getClass());
        CourseSteps.waitFor("the micro-videos", () -> videos.findViewById(R.id.gridview) != null
                && ((GridView) videos.findViewById(R.id.gridview)).getCount() == 2);
        GridView grid = (GridView) videos.findViewById(R.id.gridview);
        // Position 0 must be Tides, which has 9 plays against Knots' 3. getView builds the row
        // directly so its title can be read.
        assertEquals("Tides", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvTitle)).getText().toString());

        // The banner of the recommended ones; its picture opens the player.
        CourseSteps.waitFor("the banner", () -> videos.findViewById(R.id.ivImage) != null);
        // The banner holds the recommended videos, and here that is only Tides, as the extras
        // below confirm.
        videos.findViewById(R.id.ivImage).performClick();
        Intent play = CourseSteps.nextStarted();
        assertEquals(SsvideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player learns where it was started from through the "from" extra and receives the
        // series as a Serializable under "SeriesInfo".
        assertEquals(SsvideoPlayerActivity.SOURCE_TITTLE_VIDEO, play.getStringExtra("from"));
        assertEquals("Tides", ((VideoSeriesInfo) play.getSerializableExtra("SeriesInfo")).getTitle());

        // The downloads tab: only there the edit button shows.
        videos.findViewById(R.id.rb_micro_video_tab_downloads).performClick();
        CourseSteps.idle(300);
        // The test expects btnEdit to be visible once the downloads tab is selected.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.btnEdit).getVisibility());
    }

    @Test
    public void editsTheDownloadsAfterTheMicroVideoScreenTurns() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.MOBILE_APP_CATA_ID,
                main.getString(R.string.site_id_tittle_video), "Micro videos", Json.object("appid",
                        main.getString(R.string.site_id_tittle_video), "appname", "Micro videos", "cataid", ResourceCategory.MOBILE_APP_CATA_ID));
        // Built with a controller instead of openApp, so that the activity can be recreated below.
        ActivityController<TittleVideoActivity> videos = Robolectric.buildActivity(TittleVideoActivity.class, intent).setup();
        videos.get().findViewById(R.id.rb_micro_video_tab_downloads).performClick();
        CourseSteps.idle(300);
        // The device turns: the screen and its download page are made anew from what they kept.
        videos.recreate();
        CourseSteps.idle(300);
        // After recreate the controller holds a new instance; btnEdit is visible only if the
        // downloads tab was restored from saved state.
        TittleVideoActivity screen = videos.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
        screen.findViewById(R.id.btnEdit).performClick();
        // The finished and unfinished tabs share one container, so the check below reads the
        // visibility of the parent of rb_open_course_downloaded.
        CourseSteps.idle(300);
        // In edit mode the download page hides its finished/unfinished tabs.
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.rb_open_course_downloaded).getParent()).getVisibility());
        screen.finish();
    }

    /** The categories tab offers the server's categories, and the history tab lists the course played. */
    @Test
    public void listsTheCategoriesAndThePlayHistory() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        // One category on the server; the grid below is waited on until it holds 2 items.
        StandInServer.get().store().add(CoursesRoutes.CATEGORIES, Json.object("cataId", 5, "catename", "Physics"));
        SSVideoPlayListBean series = new SSVideoPlayListBean();
        series.setStrSeriesId("77");
        series.setStrVideoName("Optics");
        series.setnCurrentPlay(1);
        series.setModuleId(1);
        // The play-list row and the play record share series id 77, so the history list should
        // show exactly one course.
        PlayListDao.getInstance(main).insert(series);
        VideoPlayRecordInfo played = new VideoPlayRecordInfo();
        played.setSeriesId("77");
        PlayRecordDao.getInstance(main).insert(played);
        Activity courses = openApp(main, main.getString(R.string.site_id_open_course), "Open courses");

        // Switches to the categories tab, whose grid is read right after.
        courses.findViewById(R.id.rb_open_course_tab_categories).performClick();
        final GridView categories = (GridView) courses.findViewById(R.id.gvAllClass);
        CourseSteps.waitFor("the categories", () -> categories.getCount() == 2);
        // After llAll is tapped, the category grid must be visible.
        courses.findViewById(R.id.llAll).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());

        courses.findViewById(R.id.rb_open_course_tab_history).performClick();
        CourseSteps.idle(300);
        // The history page is a fragment inside the pager, so its list is reached through that
        // fragment's view and not through the activity.
        final ListView history = (ListView) historyPage(courses).getView().findViewById(R.id.lvRecord);
        CourseSteps.waitFor("the course played", () -> history.getCount() == 1);
    }

    /** The history page of the open-course screen. */
    private static Fragment historyPage(Activity courses) {
        // The pager is the fragment in fragmentContainer, and its pages are its child fragments,
        // searched by type.
        Fragment pager = ((FragmentActivity) courses).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            if (page instanceof PlayRecordFragment) {
                return page;
            }
        }
        // Reached when no child is a PlayRecordFragment, for instance before the history tab has
        // created it.
        throw new AssertionError("no history page");
    }

    /** The app of the id on Mine > subscriptions, tapped: the screen it opens. */
    private static Activity openApp(MainTabActivity main, String appId, String name) throws Exception {
        // The app id and name are used both for finding the subscription and for the JSON row
        // describing the app.
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.MOBILE_APP_CATA_ID, appId, name,
                Json.object("appid", appId, "appname", name, "cataid", ResourceCategory.MOBILE_APP_CATA_ID));
        return CourseSteps.open(intent);
    }
}
