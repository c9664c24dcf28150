package com.elnoren.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieSyncManager;
import android.widget.GridView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.database.PlayListDao;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.VideoSeriesInfo;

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
import org.robolectric.android.controller.ActivityController;

/** J44: an open course opens in the video player, which lists its episodes and keeps where it stands. */
@RunWith(RobolectricTestRunner.class)
public class SsvideoPlayerActivityTest {

    @Before
    public void setUp() {
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
        StandInServer server = StandInServer.get();
        server.store().add(CoursesRoutes.SERIES, Json.object("videoid", "77", "videoname", "Optics",
                "lecturer", "Dr. Li", "summary", "Light and lenses"));
        for (int i = 1; i <= 2; i++) {
            server.store().add(CoursesRoutes.EPISODES, Json.object("seriesid", "77", "dxid", "ep" + i,
                    "itemname", "Lecture " + i, "mpepath", "http://video.learning.example/ep" + i + ".mp4"));
        }
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void listsTheEpisodesOfTheCourseAndKeepsItsPlayState() throws Exception {
        VideoSeriesInfo series = new VideoSeriesInfo();
        series.setSerid("77");
        series.setTitle("Optics");
        Bundle extras = new Bundle();
        extras.putSerializable("SeriesInfo", series);
        extras.putInt("videoType", 1);
        extras.putInt("moduleId", 1);
        extras.putString("from", SsvideoPlayerActivity.SOURCE_OPEN_COURSE);
        extras.putString("videoListUrl", String.format(AppUrls.OPEN_COURSE_VIDEO_LIST_URL, "77"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SsvideoPlayerActivity.class).putExtras(extras);

        ActivityController<SsvideoPlayerActivity> controller = Robolectric.buildActivity(SsvideoPlayerActivity.class, intent);
        SsvideoPlayerActivity activity = controller.setup().get();

        SSVideoPlayListBean saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = PlayListDao.getInstance(activity).queryBySeriesId("77");
        }
        assertNotNull(saved);
        assertEquals("Lecture 1", saved.getStrVideoFileName());
        assertEquals(1, saved.getModuleId());
        GridView episodes = (GridView) activity.findViewById(R.id.gvConten);
        assertEquals(2, episodes.getAdapter().getCount());
        assertEquals("Lecture 1", activity.currentVideo.getStrVideoFileName());
        controller.pause();
    }
}
