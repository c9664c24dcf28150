package com.elnoren.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;

import java.io.IOException;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.database.PlayListDao;
import com.elnoren.video.database.SSVideoPlayListBean;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * From the program's start: Mine > subscriptions, the user's video channel; the video player
 * lists its episodes, plays the first, keeps where it stands and fits the video to a turned phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SsvideoPlayerActivityTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void playsTheFirstEpisodeOfASubscribedChannel() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        for (int i = 1; i <= 2; i++) {
            String url = "http://video.learning.example/ep" + i + ".mp4";
            // Each episode URL is known to Robolectric's player as 60000 ms long, with no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            StandInServer.get().store().add(CoursesRoutes.EPISODES, Json.object("seriesid", "v77", "dxid", "ep" + i,
                    "itemname", "Lecture " + i, "series", String.valueOf(i), "mpepath", url));
        }
        // The video entry carries only id and name, unlike the audio entry's itemCount.
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.VIDEO_CATA_ID, "v77", "Optics",
                Json.object("dxid", "v77", "videoName", "Optics"));
        // A video-category subscription opens SsvideoPlayerActivity.
        assertEquals(SsvideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SsvideoPlayerActivity> screen = Robolectric.buildActivity(SsvideoPlayerActivity.class, intent).setup();
        final SsvideoPlayerActivity player = screen.get();

        final GridView episodes = (GridView) player.findViewById(R.id.gvConten);
        CourseSteps.waitFor("the episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 2);
        // The surface that the system makes when the player's view is shown (Robolectric makes none).
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.video_sv_show_video);
        // Every callback registered on the fake holder is called with the view's holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Preparing starts only once the surface exists, so this wait follows the callbacks.
        CourseSteps.waitFor("the first episode prepared", () -> player.playerController.getPreparedPlayer() != null);
        // The decoder's first frame size (Robolectric's player decodes no frames).
        player.playerController.onVideoSizeChanged(player.playerController.getPreparedPlayer(), 640, 360);
        // Playing starts once the prepared player has a non-zero frame size.
        CourseSteps.waitFor("the first episode playing", () -> player.playerController.isPlaying());
        assertEquals("Lecture 1", player.currentVideo.getStrVideoFileName());
        // Starting playback has already stored an entry for the series.
        SSVideoPlayListBean saved = PlayListDao.getInstance(player).queryBySeriesId("v77");
        assertNotNull(saved);
        // The video player stores its entry under module 3.
        assertEquals(3, saved.getModuleId());

        // The user turns the phone: the video fills the width of the screen, in its own proportions.
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange delivers the new configuration to the activity.
        screen.configurationChange(land);
        int width = player.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, surface.getLayoutParams().width);
        // The height follows the 640x360 frame with integer division: a width of 1080 gives 1080 *
        // 360 / 640 = 607.
        assertEquals(width * 360 / 640, surface.getLayoutParams().height);
        player.finish();
    }

    /** The channel's episode has an address that cannot be opened: the player says so once. */
    @Test
    public void anEpisodeThatCannotBeOpenedIsReported() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        String url = "http://video.learning.example/broken.mp4";
        // Setting this URL as a data source makes Robolectric's player throw the given
        // IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("cannot open"));
        StandInServer.get().store().add(CoursesRoutes.EPISODES, Json.object("seriesid", "v78", "dxid", "ep1",
                "itemname", "Lecture 1", "series", "1", "mpepath", url));
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.VIDEO_CATA_ID, "v78", "Optics",
                Json.object("dxid", "v78", "videoName", "Optics"));
        ActivityController<SsvideoPlayerActivity> screen = Robolectric.buildActivity(SsvideoPlayerActivity.class, intent).setup();
        final SsvideoPlayerActivity player = screen.get();
        final GridView episodes = (GridView) player.findViewById(R.id.gvConten);
        // The single broken episode still lists as one row.
        CourseSteps.waitFor("the episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 1);
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.video_sv_show_video);
        // Creating the surface is what starts the attempt to open the episode.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // A toast must appear before its text is checked.
        CourseSteps.waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该视频无法播放", ShadowToast.getTextOfLatestToast());
        // The failed source leaves the controller not playing.
        assertEquals(false, player.playerController.isPlaying());
        player.finish();
    }
}
