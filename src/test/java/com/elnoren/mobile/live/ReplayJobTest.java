package com.elnoren.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * From the program's start: the Home tab's page opens a finished live (CLIENT_OPEN_LIVE); the
 * launcher hands it to the replay screen, whose player plays the recording's stream. A live on air
 * opens in the live screen, which pulls its stream and reports its viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aFinishedLiveOpensItsReplay() throws Exception {
        String stream = "http://live.learning.example/s1.m3u8";
        openReplay(stream, Json.object("liveState", 2, "streamName", "s1", "vdoid", "v1", "userName", "Dr. Li",
                "downUrl", Json.object("m3u8Url", stream)));

        Intent launch = CourseSteps.nextStarted();
        assertEquals(LaunchLiveActivity.class.getName(), launch.getComponent().getClassName());
        CourseSteps.open(launch);
        // On mobile data (Robolectric's network) the user confirms watching the replay.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前为2G/3G/4G网络,是否要观看回放?",
                ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        ask.findViewById(R.id.btnOk).performClick();
        Intent replay = CourseSteps.nextStarted();
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        final ReplayActivity screen = CourseSteps.open(replay);
        CourseSteps.waitFor("the replay playing", () -> screen.replayController.getLiveReplay().player.isPlaying());
        screen.finish();
    }

    @Test
    public void aLiveOnAirIsPulledAndItsViewerKept() throws Exception {
        String stream = "rtmp://live.learning.example/s2";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainTabActivity main = PortalPage.openHomeTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Dr. Li's stream is on air, as the streaming server knows.
        StandInServer.get().store().add(CoursesRoutes.LIVES, Json.object("streamName", "s2", "livestatus", 1));
        PortalPage.post(PortalPage.viewer(main), "CLIENT_OPEN_LIVE", Json.object("description", Json.object(
                "liveState", 1, "streamName", "s2", "vdoid", "v2", "puid", 99, "userName", "Dr. Li",
                "pullUrl", Json.object("rtmpPullUrl", stream))).toString());

        CourseSteps.open(CourseSteps.nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        final LiveActivity screen = CourseSteps.open(CourseSteps.nextStarted());
        CourseSteps.waitFor("the stream pulled", () -> screen.controller.getLivePlayer().isPlayable());
        String puid = SessionManager.getInstance(screen).getCurrentUser().getPuid();
        CourseSteps.waitFor("the viewer kept", () -> StandInServer.get().store().get(CoursesRoutes.LIVE_VIEWERS, "puid", puid) != null);
        screen.finish();
    }

    @Test
    public void aReplayWithItsChatRoomKeepsOneChatWhenTheScreenTurns() throws Exception {
        String stream = "http://live.learning.example/s3.m3u8";
        openReplay(stream, Json.object("liveState", 2, "streamName", "s3", "vdoid", "v3", "userName", "Dr. Li", "chatRoomId", 5,
                "liveTitle", "Optics", "downUrl", Json.object("m3u8Url", stream)));
        CourseSteps.open(CourseSteps.nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ActivityController<ReplayActivity> replay = Robolectric.buildActivity(ReplayActivity.class, CourseSteps.nextStarted()).setup();
        CourseSteps.idle(300);
        // The device turns: the screen is made anew over the chat it kept.
        replay.recreate();
        CourseSteps.idle(300);
        ReplayActivity screen = replay.get();
        ViewGroup chat = (ViewGroup) screen.findViewById(R.id.web_chat);
        assertEquals(1, chat.getChildCount());
        LiveChatViewPager pages = (LiveChatViewPager) chat.findViewById(R.id.live_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        screen.finish();
    }

    /** The Home tab's page opens the finished live of the description, whose recording is the stream. */
    private static void openReplay(String stream, JSONObject description) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainTabActivity main = PortalPage.openHomeTab();
        // A while after the sign-in's taps: the page's call is dropped when it comes too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PortalPage.post(PortalPage.viewer(main), "CLIENT_OPEN_LIVE", Json.object("description", description).toString());
    }
}
