/*
 * Seeds the server's store with one started class whose course is Optics. It then walks from the
 * Mine tab into my courses, waits for that course's row and taps it. It checks that the started
 * intent targets the student knowledge screen. The server is started before seeding and stopped
 * after the test, so the class lives only for this session.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The course shelf from the program's start: Mine tab, my courses lists the classes the server
 * holds for the user, and a class opens its course.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseShelfJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void myCoursesListsTheClassesAndOpensOne() throws Exception {
        // Started here, before the store is seeded, so the class is already held when my courses
        // first loads.
        StandInServer.start();
        StandInServer.get().store().add(CoursesRoutes.CLASSES, Json.object("id", "101", "name", "Class A",
                "courseid", "201", "isstart", true, "course", Json.object("id", "201", "name", "Optics")));

        Activity mine = MineTab.open();
        MineTab.tap(mine.findViewById(R.id.myCourse));
        Activity courses = MineTab.openNext();
        ListView list = (ListView) courses.findViewById(R.id.lv_course);
        MineTab.waitFor("the class's course listed", () -> MineTab.position(list, "Optics") >= 0);
        int row = MineTab.position(list, "Optics");
        // Idles after the position has been read; the row must stay at that index for the click
        // below.
        MineTab.idle(1000);
        // performItemClick takes the row view, then its position twice, once as the position and
        // once as the id.
        list.performItemClick(MineTab.row(list, "Optics"), row, row);
        Intent course = MineTab.nextStarted();
        assertEquals(StudentCourseKnowledgeActivity.class.getName(), course.getComponent().getClassName());
    }
}
