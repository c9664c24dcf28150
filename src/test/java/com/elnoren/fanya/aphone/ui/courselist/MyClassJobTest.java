package com.elnoren.fanya.aphone.ui.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.common.utils.CommonUtils;
import com.android.common.utils.EditorNativeObject;
import com.elnoren.fanya.CourseSteps;
import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;
import com.elnoren.fanya.aphone.ui.chapter.ChapterPagerFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.aphone.ui.course.CourseChapterAdapter;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.aphone.ui.video.VideoPlayerActicity;
import com.elnoren.fanya.aphone.view.CardWebView;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.refresh.PullToRefreshExpandableListView;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.routes.CoursesRoutes;

import java.time.Duration;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The course app of the subscriptions shelf lists a student's classes; a class opens on its course's chapters, a chapter on its pages, and a tap on a page's video plays it. */
@RunWith(RobolectricTestRunner.class)
public class MyClassJobTest {

    private static final String VIDEO_FILE = "http://cdn.learning.example/v401.mp4";
    private static final String VIDEO = "{\"type\":\"video\",\"objectid\":\"v401\",\"mid\":\"m401\",\"jobid\":\"j401\","
            + "\"duration\":60,\"cdn\":[{\"name\":\"Line 1\",\"line\":\"1\",\"px\":\"SD\",\"url\":\"" + VIDEO_FILE + "\"}]}";

    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        // What an earlier test in this JVM left in the app's statics: the last tap that CommonUtils let
        // through (it drops a tap within 500 ms of it), the leave to play on mobile data, the videos played.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", -1L);
        CardWebBridge.mobileDataAllowed = false;
        CardWebBridge.clearVideoBeans();
        main = CourseSteps.signIn();
        Store store = StandInServer.get().store();
        store.add(CoursesRoutes.CLASSES, Json.object("id", "102", "name", "Class B", "courseid", "202",
                "isstart", true, "course", Json.object("id", "202", "name", "Acoustics", "creator", "Dr. Wu")));
        // The chapter's page holds a video card, whose script carries the video that a tap on it plays.
        store.add(CoursesRoutes.KNOWLEDGE, Json.object("id", "311", "courseid", "202", "parentnodeid", "0",
                "layer", 2, "label", "1", "name", "Waves", "status", "open", "cards", new JSONArray().put(Json.object(
                "id", "401", "title", "Waves on a string", "cardorder", 1, "description", "<iframe objectid=\"v401\"></iframe>",
                "script", "var video = " + VIDEO + ";"))));
        StandInServer.get().putFile(VIDEO_FILE, "waves".getBytes("UTF-8"), "video/mp4");
        // The only video that the player can open (Robolectric's player reads no file).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_FILE), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void listsTheClassesAndPlaysAChaptersVideo() throws Exception {
        final VideoPlayerActicity player = openTheChaptersVideo();
        CourseSteps.waitFor("the video prepared", () -> player.playerController.getPreparedPlayer() != null);
        player.playerController.onVideoSizeChanged(player.playerController.getPreparedPlayer(), 640, 360);
        CourseSteps.waitFor("the video playing", () -> player.playerController.isPlaying());
        // It plays on past its first progress ticks (each sets the playback speed).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.playerController.isPlaying() && player.playerController.getCurrentPosition() >= 2000);
        player.finish();
    }

    @Test
    public void playsAVideoWhoseSubtitleFileTheAppCannotRead() throws Exception {
        // The video's subtitle file is WebVTT, which none of the app's subtitle parsers reads.
        String subtitle = "http://cdn.learning.example/m401.vtt";
        StandInServer.get().store().add(CoursesRoutes.SUBTITLES, Json.object("mid", "m401", "url", subtitle));
        StandInServer.get().putFile(subtitle, "WEBVTT\n\n00:00:01.000 --> 00:00:02.000\nWaves\n".getBytes("UTF-8"), "text/vtt");
        final VideoPlayerActicity player = openTheChaptersVideo();
        // The video plays, without captions.
        CourseSteps.waitFor("the video prepared", () -> player.playerController.getPreparedPlayer() != null);
        player.finish();
    }

    /**
     * The course app on the subscriptions shelf, its class, the class's chapter and the video on
     * the chapter's page, tapped and allowed on mobile data: the player shown.
     */
    private VideoPlayerActicity openTheChaptersVideo() throws Exception {
        // The course app on the user's subscriptions shelf, as the My apps shelf opens it.
        Intent app = CourseSteps.openSubscription(main, ResourceCategory.MOBILE_APP_CATA_ID, "course", "My courses",
                Json.object("appid", main.getString(R.string.site_id_course), "appname", "My courses", "available", 1));
        assertEquals(MyClassActivity.class.getName(), app.getComponent().getClassName());
        MyClassActivity classes = CourseSteps.open(app);
        final GridView grid = (GridView) classes.findViewById(R.id.gv_course);
        CourseSteps.waitFor("the classes", () -> grid.getAdapter().getCount() == 3); // the class and two placeholder cells
        assertEquals("Class B", ((Clazz) grid.getAdapter().getItem(0)).name);

        CourseSteps.idle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no double tap (CourseSteps.idle moves no clock)
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = CourseSteps.nextStarted();
        assertEquals(StudentCourseKnowledgeActivity.class.getName(), intent.getComponent().getClassName());
        final StudentCourseKnowledgeActivity page = CourseSteps.open(intent);
        final ExpandableListView chapters = ((PullToRefreshExpandableListView) page.findViewById(R.id.listView)).getRefreshableView();
        CourseSteps.waitFor("the chapters", () -> chapters.getExpandableListAdapter() instanceof CourseChapterAdapter
                && chapters.getExpandableListAdapter().getGroupCount() == 1);
        // The chapter shows open for the class once the class is loaded, and opens on its pages.
        final View[] row = new View[1];
        CourseSteps.waitFor("the chapter open", () -> shadowOf((row[0] = chapters.getExpandableListAdapter().getGroupView(0, false,
                null, new FrameLayout(page))).findViewById(R.id.tv_icon).getBackground()).getCreatedFromResId() == R.drawable.whitenode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no double tap
        row[0].findViewById(R.id.item_container).performClick();
        Intent chapter = CourseSteps.nextStarted();
        assertEquals(KnowledgePagerActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("311", ChapterPagerFragment.pendingChapterId);

        // The chapter's page shows the video card with its script; a tap on the video (the page
        // calls the app's bridge) asks whether to play on mobile data, and the user allows it.
        KnowledgePagerActivity pages = CourseSteps.open(chapter);
        final ViewPager pager = (ViewPager) pages.findViewById(R.id.vp_chapter_cards);
        CourseSteps.waitFor("the video card", () -> card(pager) != null && shadowOf(card(pager)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(card(pager)).getLastLoadDataWithBaseURL().data.contains("<script>var video = " + VIDEO));
        for (NetworkInfo network : ((ConnectivityManager) pages.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        ((EditorNativeObject) shadowOf(card(pager)).getJavascriptInterface(EditorNativeObject.JS_NAME)).play(VIDEO);
        CourseSteps.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent play = CourseSteps.nextStarted();
        assertEquals(VideoPlayerActicity.class.getName(), play.getComponent().getClassName());
        VideoPlayerActicity player = CourseSteps.open(play);
        // The surface that the system makes when the player is shown (Robolectric makes none).
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.video_sv_show_video);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return player;
    }

    @Test
    public void showsTheClassListOnceWhenTheScreenIsRecreated() throws Exception {
        Intent app = CourseSteps.openSubscription(main, ResourceCategory.MOBILE_APP_CATA_ID, "course", "My courses",
                Json.object("appid", main.getString(R.string.site_id_course), "appname", "My courses", "available", 1));
        ActivityController<MyClassActivity> screen = Robolectric.buildActivity(MyClassActivity.class, app).setup();
        CourseSteps.idle(200);
        // The system recreates the screen (a rotation), restoring its fragments.
        screen.recreate();
        CourseSteps.idle(200);
        assertEquals(1, count(screen.get().getWindow().getDecorView(), R.id.gv_course));
    }

    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    private static CardWebView card(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof CardWebView) {
                return (CardWebView) pager.getChildAt(i);
            }
        }
        return null;
    }
}
