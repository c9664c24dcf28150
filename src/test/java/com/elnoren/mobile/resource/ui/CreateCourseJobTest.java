/*
 * Walks from the Mine tab to my courses, picks create course from the '+' menu, names the course
 * and saves it. The create-course route is replaced by one that records the request's isInterface
 * parameter and then hands the request to CoursesRoutes.createCourse, so the store still gets the
 * course. The test waits for the course to reach the store before checking the recorded value,
 * since the request is sent asynchronously.
 */
package com.elnoren.mobile.resource.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.MineTab;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the program's start: Mine tab, my courses, '+', a new course: the server is told that the
 * app made it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCourseJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aNewCourseIsSentAsMadeInTheApp() throws Exception {
        Activity mine = MineTab.open();
        // One-element array so the route's lambda can write the captured parameter.
        String[] isInterface = new String[1];
        StandInServer.get().route(ApiUrls.createCourseUrl(), request -> {
            isInterface[0] = request.param("isInterface");
            return CoursesRoutes.createCourse(request, StandInServer.get().store());
        });
        MineTab.tap(mine.findViewById(R.id.myCourse));
        Activity courses = MineTab.openNext();
        MineTab.tap(courses.findViewById(com.gartetor.core.R.id.btnRight));
        MineTab.choose(courses.getString(R.string.create_course));
        Activity create = MineTab.openNext();
        ((EditText) create.findViewById(R.id.et_course_name)).setText("Acoustics");
        MineTab.tap(create.findViewById(R.id.btnRight));
        // Only once the store holds Acoustics has the route run, so the recorded parameter is set.
        MineTab.waitFor("the course made", () -> StandInServer.get().store()
                .get(CoursesRoutes.MY_COURSES, "name", "Acoustics") != null);
        assertEquals("true", isInterface[0]);
    }
}
