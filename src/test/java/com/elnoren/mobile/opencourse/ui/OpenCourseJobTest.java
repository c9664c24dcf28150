package com.elnoren.mobile.opencourse.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elnoren.bookshelf.ShelfRoute;
import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.widget.ForbidenScrollListView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.player.SsvideoPlayerActivity;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46: the open-course app lists the courses of a category; a course opens in the video player. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseJobTest {

    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        main = CourseSteps.signIn();
        StandInServer.get().store().add(CoursesRoutes.CATEGORIES, Json.object("cataId", 3, "catename", "Physics"));
        StandInServer.get().store().add(CoursesRoutes.SERIES, Json.object("videoid", 77, "videoname", "Optics",
                "lecturer", "Dr. Li", "catalog", "3"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void listsTheCoursesAndOpensOne() throws Exception {
        // Mine > subscriptions: the subscribed open-course app.
        Intent app = ShelfRoute.openSubscribedApp(main, ResourceCategory.APP_CATA_ID, main.getString(R.string.site_id_open_course), "Open courses");
        assertEquals(OpenCourseActivity.class.getName(), app.getComponent().getClassName());
        OpenCourseActivity activity = CourseSteps.open(app);
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rgContainer);
        tabs.getChildAt(1).performClick();
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        CourseSteps.waitFor("the courses", () -> {
            ForbidenScrollListView list = find(root);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        ForbidenScrollListView list = find(root);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent player = CourseSteps.nextStarted();
        assertEquals(SsvideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(String.format(AppUrls.OPEN_COURSE_VIDEO_LIST_URL, 77), player.getStringExtra("videoListUrl"));
    }

    private static ForbidenScrollListView find(View view) {
        if (view instanceof ForbidenScrollListView && view.isShown()) {
            return (ForbidenScrollListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ForbidenScrollListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
