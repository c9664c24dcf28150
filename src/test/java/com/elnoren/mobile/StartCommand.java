package com.elnoren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

import example.learning.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        final Activity launcher = StartHarness.launch();
        StartHarness.waitFor("the login panel", () -> launcher.findViewById(R.id.btnLogin).isShown());
        print(launcher);
        System.out.println("the user types " + StartHarness.ACCOUNT + " and a password, and taps \""
                + ((TextView) launcher.findViewById(R.id.btnLogin)).getText() + "\"");
        ((EditText) launcher.findViewById(R.id.etAccount)).setText(StartHarness.ACCOUNT);
        ((EditText) launcher.findViewById(R.id.etPassword)).setText(StartHarness.PASSWORD);
        launcher.findViewById(R.id.btnLogin).performClick();

        Activity main = StartHarness.openNext();
        while (!(main instanceof MainTabActivity)) {
            print(main);
            main = StartHarness.openNext();
        }
        assertTrue(SessionManager.getInstance(app).isLoggedIn());
        assertEquals(StartHarness.ACCOUNT, SessionManager.getInstance(app).getCurrentUser().getName());
        print(main);

        for (String tag : StartHarness.TABS) {
            System.out.println("tab " + tag + ": " + StartHarness.tab((MainTabActivity) main, tag).getClass().getName());
            print(main);
        }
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
