package com.elnoren.video.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The video player starts a video only once it is prepared and its frame size is known (a zero
 * size is no size); once paused, a new play request resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControllerTest {

    @Test
    public void startsOnlyWhenPreparedAndSizedAndResumesWhenPaused() {
        String url = "http://video.learning.example/a.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayerController controller = new VideoPlayerController(RuntimeEnvironment.getApplication());
        controller.playUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getPreparedPlayer() != null);
        assertFalse(controller.isPlaying());

        controller.onVideoSizeChanged(controller.getPreparedPlayer(), 0, 360);
        assertFalse(controller.isPlaying());
        controller.onVideoSizeChanged(controller.getPreparedPlayer(), 640, 360);
        assertTrue(controller.isPlaying());

        controller.pause();
        assertTrue(controller.isPaused());
        controller.playUrl("http://video.learning.example/other.mp4");
        assertTrue(controller.isPlaying());
        controller.release();
    }
}
