package com.elnoren.fanya.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.User;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The course client signs in at its school and lists the user's classes with their courses. */
@RunWith(RobolectricTestRunner.class)
public class FanyaApiTest {

    @Before
    public void setUp() {
        // CookieSyncManager.getInstance throws unless createInstance ran first, so the instance is
        // made over the test application before any sign-in can reach for it.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        StandInServer.start();
        StandInServer server = StandInServer.get();
        // The school id 145 is the one both tests sign in with; its name is what
        // UserPrefs.loadSite must return afterwards.
        server.store().add(CoursesRoutes.SCHOOLS, Json.object("id", "145", "name", "North School", "pid", "9"));
        server.store().add(CoursesRoutes.CLASSES, Json.object("id", "c1", "name", "Class A", "courseid", "k1",
                "course", Json.object("id", "k1", "name", "Optics", "teacherfactor", "Dr. Li")));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void signsInAtTheSchoolAndListsTheClasses() {
        Context context = RuntimeEnvironment.getApplication();
        // A null msg on the returned user marks a successful sign-in; a failed one carries the
        // server's errorMsg there.
        User user = FanyaApi.login(context, "alice", "secret", "145", "");
        assertNotNull(user);
        assertNull(user.msg);
        assertEquals("alice", user.username);
        assertEquals("North School", UserPrefs.loadSite(context).name);

        ArrayList<Clazz> classes = FanyaApi.getClazzes(context, user.userid, null);
        assertEquals(1, classes.size());
        assertEquals("Class A", classes.get(0).name);
        assertEquals("Optics", classes.get(0).course.name);
    }

    @Test
    public void signsInWithTheNameAndPasswordAsTyped() {
        // The stand-in answers with what it was given, as the message of a failed sign-in.
        StandInServer.get().route("http://passport2-api.learning.example/api/login", request -> Json.object(
                "result", false, "errorMsg", request.param("name") + " " + request.param("pwd")));
        User user = FanyaApi.login(RuntimeEnvironment.getApplication(), "li+lei", "p&ss#1", "145", "");
        assertEquals("li+lei p&ss#1", user.msg);
    }
}
