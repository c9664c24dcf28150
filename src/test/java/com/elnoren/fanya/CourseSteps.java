package com.elnoren.fanya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;

import example.learning.server.Json;
import example.learning.server.StandInServer;
import example.learning.server.routes.CoursesRoutes;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The steps of the course jobs' tests: the state that signing in leaves (the app's user and the
 * course client's user of the same name), opening the screen that the app starts, and waiting
 * for the app's background work.
 */
public final class CourseSteps {
    public static final String ACCOUNT = "13800000000";

    private CourseSteps() {
    }

    /** Starts the stand-in server and signs in ACCOUNT; returns the course client's user id. */
    public static String signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CookieSyncManager.createInstance(app);
        StandInServer.start();
        JSONObject account = StandInServer.get().users().signIn(ACCOUNT, "");
        UserInfo user = new UserInfo();
        user.setId(account.optString("uid"));
        user.setPuid(account.optString("puid"));
        user.setName(account.optString("name"));
        user.setLoginState(1);
        SessionManager.getInstance(app).saveUser(user);
        StandInServer.get().store().add(CoursesRoutes.SCHOOLS, Json.object("id", "145", "name", "North School", "pid", "9"));
        com.elnoren.fanya.common.model.User courseUser = FanyaApi.login(app, ACCOUNT, "secret", "145", "");
        UserPrefs.saveUser(app, courseUser);
        return courseUser.userid;
    }

    /** Starts the activity that the intent names and brings it to the front. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /** The next screen that the app starts, waiting for it. */
    public static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        waitFor("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            idle(50);
        }
    }

    /** Runs what the main thread has to do, letting the app's background work go on meanwhile. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
