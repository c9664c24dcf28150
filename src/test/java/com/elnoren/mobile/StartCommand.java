package com.elnoren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;

import example.learning.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, hosted by Robolectric: the application and the launcher activity that the
 * manifest names, against the stand-in for the maker's server. A user signs in on the launcher's
 * login panel and reaches the main tab screen, then opens each tab. Prints each screen that comes
 * to the front and the texts on it. Run it with
 * {@code mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    private static final long TIMEOUT_MS = 30000;
    private static final String ACCOUNT = "13800000000";
    private static final String PASSWORD = "secret";

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        final Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the login panel", new Callable<Boolean>() {
            public Boolean call() {
                return launcher.findViewById(R.id.btnLogin).isShown();
            }
        });
        print(launcher);
        System.out.println("the user types " + ACCOUNT + " and a password, and taps \""
                + ((TextView) launcher.findViewById(R.id.btnLogin)).getText() + "\"");
        ((EditText) launcher.findViewById(R.id.etAccount)).setText(ACCOUNT);
        ((EditText) launcher.findViewById(R.id.etPassword)).setText(PASSWORD);
        launcher.findViewById(R.id.btnLogin).performClick();

        Activity main = open(nextStarted(app));
        while (!main.getClass().getSimpleName().equals("MainTabActivity")) {
            print(main);
            main = open(nextStarted(app));
        }
        assertTrue(SessionManager.getInstance(app).isLoggedIn());
        assertEquals(ACCOUNT, SessionManager.getInstance(app).getCurrentUser().getName());
        print(main);

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            idle(500);
            System.out.println("tab " + tabs.getCurrentTabTag() + ":");
            print(main);
        }
    }

    /** Starts the activity that the intent names and brings it to the front. */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /** The intent of the next screen that the app starts, waiting for it. */
    private static Intent nextStarted(final Application app) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null;
            }
        });
        return next[0];
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " after " + TIMEOUT_MS + " ms");
            }
            idle(50);
        }
    }

    /** Runs what the main thread has to do, letting the app's background work go on meanwhile. */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Prints the activity in front and the texts shown on it. */
    private static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("resumed: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                texts.add((view instanceof EditText ? "[" + text + "]" : text.toString()).replace('\n', ' '));
            } else if (textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
