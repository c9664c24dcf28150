package com.elnoren.mobile.redpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.live.LiveActivity;
import com.elnoren.mobile.live.LiveController;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * From the program's start: the Home tab's page opens a live on air (CLIENT_OPEN_LIVE); a tap on
 * the picture shows its controls with who rewarded the live, and a tap there lists the rewards a
 * page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPaperJobTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aPageOfRewardsThatFailsIsAskedAgain() throws Exception {
        String stream = "rtmp://live.learning.example/s2";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainTabActivity main = PortalPage.openHomeTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInServer server = StandInServer.get();
        server.store().add(CoursesRoutes.LIVES, Json.object("streamName", "s2", "livestatus", 1));
        // 45 readers rewarded the live; the second page of them fails once (the network drops).
        final List<JSONObject> rewards = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            rewards.add(Json.object("uid", "u" + i, "puid", "p" + i, "name", "Reader " + i));
        }
        final List<Integer> asked = new CopyOnWriteArrayList<>();
        server.route("http://pay.learning.example/apis/rewardUserList", request -> {
            int page = request.intParam("page", 1);
            asked.add(page);
            return page == 2 && Collections.frequency(asked, 2) == 1 ? Json.fail("Network error")
                    : Json.data(Json.page(rewards, page, request.intParam("pageSize", 20)));
        });
        PortalPage.post(PortalPage.viewer(main), "CLIENT_OPEN_LIVE", Json.object("description", Json.object(
                "liveState", 1, "streamName", "s2", "vdoid", "v2", "puid", 99, "userName", "Dr. Li",
                "pullUrl", Json.object("rtmpPullUrl", stream))).toString());
        CourseSteps.open(CourseSteps.nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        final LiveActivity live = CourseSteps.open(CourseSteps.nextStarted());
        CourseSteps.waitFor("the stream pulled", () -> ((LiveController) live.findViewById(R.id.live_controller)).getLivePlayer().isPlayable());

        // The user taps the picture twice, a moment apart: the controls hide, then show again
        // with who rewarded the live.
        live.findViewById(R.id.focus_panel).performClick();
        CourseSteps.idle(500);
        live.findViewById(R.id.focus_panel).performClick();
        CourseSteps.waitFor("who rewarded the live", () -> shown(live.getWindow().getDecorView(), "45 people") != null);
        shown(live.getWindow().getDecorView(), "45 people").performClick();
        final RedPaperListActivity list = CourseSteps.open(CourseSteps.nextStarted());
        CourseSteps.waitFor("the first page", () -> list.adapter.getCount() == 20);
        // "Load more": the second page fails; tapped again, it is the second page that comes.
        list.loadMoreView.performClick();
        CourseSteps.waitFor("the second page failed", () -> asked.contains(2));
        CourseSteps.idle(300);
        list.loadMoreView.performClick();
        CourseSteps.waitFor("the second page", () -> list.adapter.getCount() > 20);
        assertEquals("Reader 21", ((RedPaper) list.adapter.getItem(20)).getName());
        live.finish();
    }

    /** The text view shown that holds the text, or null. */
    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
