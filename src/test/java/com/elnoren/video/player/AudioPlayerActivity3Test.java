package com.elnoren.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.video.database.PlayListDao;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.mobile.wenhuatongchuan.R;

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
import org.robolectric.shadows.util.DataSource;

/**
 * From the program's start: Mine > subscriptions, the user's audio channel; the audio player's
 * service loads its episodes and plays the first; picking the second plays it under its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivity3Test {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void playsTheFirstEpisodeOfASubscribedChannel() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        addEpisodes(2);
        // Done before the player opens; the test that leaves before the service connects skips
        // this step.
        StartHarness.bindServices(AudioPlayerService.class);
        // The JSON is the channel entry the subscription list shows, with an itemCount matching
        // the two added episodes.
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.AUDIO_CATA_ID, "a1", "Poems",
                Json.object("dxid", "a1", "audioName", "Poems", "itemCount", 2));
        // An audio-category subscription opens AudioPlayerActivity3.
        assertEquals(AudioPlayerActivity3.class.getName(), intent.getComponent().getClassName());
        AudioPlayerActivity3 player = CourseSteps.open(intent);

        final GridView episodes = (GridView) player.findViewById(R.id.gvConten);
        CourseSteps.waitFor("the episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 2);
        // The binder is read after the wait for episodes, once the player holds it.
        final AudioPlayerService.PlayerBinder service = player.playerBinder;
        CourseSteps.waitFor("the first episode playing", () -> service.isPlaying());
        // The first episode's id on the server is t1.
        assertEquals("t1", service.getCurrentItem().getStrVideoId());
        TextView title = (TextView) player.findViewById(R.id.video_tv_video_name);
        // The title is the channel name followed by the episode number.
        assertEquals("Poems 第1集", title.getText().toString());
        // getView(1, ...) builds the second cell, and its number view is clicked; the switch is
        // checked at once, with no wait.
        episodes.getAdapter().getView(1, null, episodes).findViewById(R.id.tvNum).performClick();
        assertEquals("t2", service.getCurrentItem().getStrVideoId());
        assertEquals("Poems 第2集", title.getText().toString());
        // pause shows the play overlay, whose button plays on; the list button shows the list
        CourseSteps.waitFor("the second episode playing", () -> service.isPlaying());
        player.findViewById(R.id.video_ib_play_pause).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_screen_paly).getVisibility());
        player.findViewById(R.id.iv_screen_paly).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.video_screen_paly).getVisibility());
        player.findViewById(R.id.video_list_btn).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_list_view).getVisibility());
        // Finishing the player ends the test without leaving it open for the next.
        player.finish();
    }

    /** The user opens the channel and goes back before the player's service has connected. */
    @Test
    public void leavingBeforeTheServiceConnectsClosesTheScreen() throws Exception {
        // No episodes are added and no service is bound, so Back comes before any connection.
        MainTabActivity main = CourseSteps.signIn();
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.AUDIO_CATA_ID, "a1", "Poems",
                Json.object("dxid", "a1", "audioName", "Poems", "itemCount", 2));
        ActivityController<AudioPlayerActivity3> screen = Robolectric.buildActivity(AudioPlayerActivity3.class, intent).setup();
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // The result carries "episode" as 0; the default of -1 would mean the extra was never set.
        assertEquals(0, shadowOf(screen.get()).getResultIntent().getIntExtra("episode", -1));
        // Drives the rest of the lifecycle so the screen is torn down after Back.
        screen.pause().stop().destroy();
    }

    /** The channel was left at episode 52, on its second page of 50: it goes on there, under that title. */
    @Test
    public void goesOnAtAnEpisodeOfTheSecondPageUnderItsTitle() throws Exception {
        MainTabActivity main = CourseSteps.signIn();
        // With 52 episodes, episode 52 falls on the second page of 50.
        addEpisodes(52);
        // Where an earlier session left the channel.
        StartHarness.forgetSingletons(PlayListDao.class);
        SSVideoPlayListBean left = new SSVideoPlayListBean();
        left.setStrSeriesId("a1");
        // Episode 52 is where the earlier session left the channel.
        left.setnCurrentPlay(52);
        PlayListDao.getInstance(main).insert(left);
        StartHarness.bindServices(AudioPlayerService.class);
        Intent intent = CourseSteps.openSubscription(main, ResourceCategory.AUDIO_CATA_ID, "a1", "Poems",
                Json.object("dxid", "a1", "audioName", "Poems", "itemCount", 52));
        AudioPlayerActivity3 player = CourseSteps.open(intent);

        final AudioPlayerService.PlayerBinder service = player.playerBinder;
        CourseSteps.waitFor("episode 52 playing", () -> service.isPlaying());
        // Playback resumes at t52, not t1, so the second page is loaded.
        assertEquals("t52", service.getCurrentItem().getStrVideoId());
        TextView title = (TextView) player.findViewById(R.id.video_tv_video_name);
        assertEquals("Poems 第52集", title.getText().toString());
        player.finish();
    }

    /** The server's channel a1 holds the count of episodes given, each a minute of sound. */
    private static void addEpisodes(int count) {
        // Each episode i gets a URL that Robolectric's player knows as 60000 ms long with no
        // preparation delay. It also gets a server row with id "t"+i and series number i.
        for (int i = 1; i <= count; i++) {
            String url = "http://audio.learning.example/" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            StandInServer.get().store().add(CoursesRoutes.EPISODES, Json.object("seriesid", "a1", "dxid", "t" + i,
                    "itemname", "Poem " + i, "series", String.valueOf(i), "mpepath", url));
        }
    }
}
