package com.elnoren.fanya.aphone.ui.courselist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.fanya.aphone.ui.chapter.ChapterPagerFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.aphone.ui.course.CourseChapterAdapter;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: the course app of the subscriptions shelf lists a student's classes; a class opens on its course's chapters, and a chapter on its pages. */
@RunWith(RobolectricTestRunner.class)
public class MyClassJobTest {

    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        main = CourseSteps.signIn();
        Store store = StandInServer.get().store();
        store.add(CoursesRoutes.CLASSES, Json.object("id", "102", "name", "Class B", "courseid", "202",
                "isstart", true, "course", Json.object("id", "202", "name", "Acoustics", "creator", "Dr. Wu")));
        store.add(CoursesRoutes.KNOWLEDGE, Json.object("id", "311", "courseid", "202", "parentnodeid", "0",
                "layer", 2, "label", "1", "name", "Waves", "status", "open"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void listsTheClassesAndOpensOne() throws Exception {
        // The course app on the user's subscriptions shelf, as the My apps shelf opens it.
        Intent app = CourseSteps.openSubscription(main, ResourceCategory.MOBILE_APP_CATA_ID, "course", "My courses",
                Json.object("appid", main.getString(R.string.site_id_course), "appname", "My courses", "available", 1));
        assertEquals(MyClassActivity.class.getName(), app.getComponent().getClassName());
        MyClassActivity classes = CourseSteps.open(app);
        final GridView grid = (GridView) classes.findViewById(R.id.gv_course);
        CourseSteps.waitFor("the classes", () -> grid.getAdapter().getCount() == 3); // the class and two placeholder cells
        assertEquals("Class B", ((Clazz) grid.getAdapter().getItem(0)).name);

        CourseSteps.idle(1000);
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
    }
}
