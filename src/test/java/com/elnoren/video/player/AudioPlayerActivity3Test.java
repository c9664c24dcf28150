package com.elnoren.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.CookieSyncManager;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.AudioChannelInfo;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J45: an audio series opens in the audio player, whose service loads its episodes and plays the first. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivity3Test {

    @Before
    public void setUp() {
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
        for (int i = 1; i <= 2; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio.learning.example/" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            StandInServer.get().store().add(CoursesRoutes.EPISODES, Json.object("seriesid", "a1", "dxid", "t" + i,
                    "itemname", "Poem " + i, "series", String.valueOf(i), "mpepath", "http://audio.learning.example/" + i + ".mp3"));
        }
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void loadsTheEpisodesOfTheSeriesAndPlaysTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, AudioPlayerService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class), binder);

        AudioChannelInfo channel = new AudioChannelInfo();
        channel.setDxid("a1");
        channel.setName("Poems");
        Intent intent = new Intent(app, AudioPlayerActivity3.class).putExtra("audioInfo", channel);
        AudioPlayerActivity3 activity = Robolectric.buildActivity(AudioPlayerActivity3.class, intent).setup().get();

        GridView episodes = (GridView) activity.findViewById(R.id.gvConten);
        for (int i = 0; i < 100 && (episodes.getAdapter() == null || episodes.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, episodes.getAdapter().getCount());
        AudioPlayerService.PlayerBinder player = (AudioPlayerService.PlayerBinder) binder;
        assertEquals("t1", player.getCurrentItem().getStrVideoId());
        for (int i = 0; i < 40 && !player.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(player.isPlaying());
        assertEquals("Poems 第1集", ((TextView) activity.findViewById(R.id.video_tv_video_name)).getText().toString());
    }
}
