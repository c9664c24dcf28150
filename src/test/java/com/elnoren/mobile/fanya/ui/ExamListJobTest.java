package com.elnoren.mobile.fanya.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the message list's homework row lists the student's exams; an open one starts in the web viewer. */
@RunWith(RobolectricTestRunner.class)
public class ExamListJobTest {
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        main = CourseSteps.signIn();
        StandInServer.get().store().add(CoursesRoutes.WORKS, Json.object("kind", "exam", "id", 7, "taskrefid", "e7",
                "title", "Optics midterm", "courseid", 201, "classid", 101, "finishstandard", "0",
                "dotaskurl", "http://mooc.learning.example/exam/e7"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void listsTheExamsAndOpensOne() throws Exception {
        // The Messages tab; its homework row (ConversationListFragment.openHomeworkList) passes the
        // exam type (the two types are crossed there).
        StartHarness.tab(main, MainTabActivity.TAB_MESSAGE);
        Intent intent = new Intent(main, HomeworkListActivity.class)
                .putExtra("type", ExamListFragment.examType);
        HomeworkListActivity activity = CourseSteps.open(intent);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        CourseSteps.waitFor("the exams", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        HomeworkInfo exam = (HomeworkInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("Optics midterm", exam.getTitle());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent web = CourseSteps.nextStarted();
        assertEquals(FanYaWebAppActivity.class.getName(), web.getComponent().getClassName());
        WebViewerParams params = web.getParcelableExtra("webViewerParams");
        assertEquals("http://mooc.learning.example/exam/e7", params.getUrl());
    }
}
