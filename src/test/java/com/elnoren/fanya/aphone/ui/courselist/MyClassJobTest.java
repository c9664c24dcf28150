package com.elnoren.fanya.aphone.ui.courselist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.fanya.aphone.ui.course.CourseChapterAdapter;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.refresh.PullToRefreshExpandableListView;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: the course client lists a student's classes; a class opens on its course's chapters. */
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
        // The course app of the user's app list (MyApps hands a tapped app to the app opener).
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        AppInfo course = new AppInfo();
        course.setAppId(main.getString(R.string.site_id_course));
        course.setName("My courses");
        course.setAvailable(1);
        new AppEntryHandler(main).launchApp(course);
        Intent app = CourseSteps.nextStarted();
        assertEquals(MyClassActivity.class.getName(), app.getComponent().getClassName());
        MyClassActivity classes = CourseSteps.open(app);
        final GridView grid = (GridView) classes.findViewById(R.id.gv_course);
        CourseSteps.waitFor("the classes", () -> grid.getAdapter().getCount() == 3); // the class and two placeholder cells
        assertEquals("Class B", ((Clazz) grid.getAdapter().getItem(0)).name);

        CourseSteps.idle(1000);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = CourseSteps.nextStarted();
        assertEquals(StudentCourseKnowledgeActivity.class.getName(), intent.getComponent().getClassName());
        StudentCourseKnowledgeActivity page = CourseSteps.open(intent);
        final ExpandableListView chapters = ((PullToRefreshExpandableListView) page.findViewById(R.id.listView)).getRefreshableView();
        CourseSteps.waitFor("the chapters", () -> chapters.getExpandableListAdapter() instanceof CourseChapterAdapter
                && chapters.getExpandableListAdapter().getGroupCount() == 1);
    }
}
