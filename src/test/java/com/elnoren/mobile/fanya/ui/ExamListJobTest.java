package com.elnoren.mobile.fanya.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.CourseSteps;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.PortalPage;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.routes.CoursesRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message list's homework row lists the student's exams, an open one starts in the web
 * viewer; a teacher publishes homework to a class and sees who of it finished.
 */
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

    /**
     * The course page asks to create homework for its class (CLIENT_CREATE_HOMEWORK); the teacher
     * writes and sends it, the server keeps it for the class, and the page's completion view
     * (CLIENT_TEACHER_OPEN_COMPLETE_PROCESS) counts who of the class finished it.
     */
    @Test
    public void aTeacherPublishesHomeworkAndSeesWhoFinished() throws Exception {
        // Bob and Carol study in the class; the teacher is the one signed in.
        Store store = StandInServer.get().store();
        String bob = StandInServer.get().users().signIn("bob", null).optString("uid");
        String carol = StandInServer.get().users().signIn("carol", null).optString("uid");
        StandInServer.get().users().signIn(StartHarness.ACCOUNT, null);
        store.add(CoursesRoutes.STUDENTS, Json.object("clazzid", "101", "uid", bob));
        store.add(CoursesRoutes.STUDENTS, Json.object("clazzid", "101", "uid", carol));
        StartHarness.tab(main, MainTabActivity.TAB_HOME);
        StartHarness.waitFor("the course page", () -> PortalPage.viewer(main) != null);
        StartHarness.idle(2000);
        PortalPage.post(PortalPage.viewer(main), "CLIENT_CREATE_HOMEWORK",
                "{\"courseid\":\"201\",\"clazzList\":[{\"id\":\"101\",\"name\":\"Class A\"}]}");
        Activity create = CourseSteps.open(CourseSteps.nextStarted());
        ((EditText) create.findViewById(R.id.etTitle)).setText("Lenses");
        ((EditText) create.findViewById(R.id.etContent)).setText("Read chapter 3");
        create.findViewById(R.id.tvSend).performClick();
        CourseSteps.waitFor("the homework kept", () -> store.get(CoursesRoutes.WORKS, "title", "Lenses") != null);
        JSONObject work = store.get(CoursesRoutes.WORKS, "title", "Lenses");
        assertEquals("101", work.optString("classid"));

        store.add(CoursesRoutes.FINISHED, Json.object("jobid", work.optString("id"), "uid", bob));
        PortalPage.post(PortalPage.viewer(main), "CLIENT_TEACHER_OPEN_COMPLETE_PROCESS", Json.object("courseid", "201",
                "clazzid", "101", "jobid", work.optString("id"), "totalstu", 2).toString());
        Activity students = CourseSteps.open(CourseSteps.nextStarted());
        TextView finished = (TextView) students.findViewById(R.id.rb_notice_tab_left);
        CourseSteps.waitFor("one finished", () -> finished.getText().toString().equals("已完成（1）"));
    }
}
