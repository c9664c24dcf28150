package com.elnoren.mobile.resource;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.StartHarness;
import com.elnoren.mobile.main.ui.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The Mine tab after the sign-in, as the resources part's job tests start from it, and taps. */
public final class MineTab {
    private MineTab() {
    }

    /** The program started, the user signed in, and the Mine tab tapped: the main tab screen. */
    public static Activity open() throws Exception {
        MainTabActivity main = StartHarness.signIn();
        StartHarness.tab(main, MainTabActivity.TAB_MINE);
        return main;
    }

    /** Starts the activity that the intent names and brings it to the front. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(200);
        return activity;
    }

    /** The intent of the next screen that the app starts, waiting for it. */
    public static Intent nextStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> {
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    public static Activity openNext() throws Exception {
        return open(nextStarted());
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        StartHarness.waitFor(what, condition);
    }

    /** Runs what the main thread has to do, its clock going on, while the app's background work goes on. */
    public static void idle(long millis) throws InterruptedException {
        StartHarness.idle(millis);
    }

    /**
     * A tap on the view, a while after the last one: the app drops taps that come too fast
     * (CommonUtils.isFastClick), and its last tap may be one of an earlier test.
     */
    public static void tap(View view) {
        while (CommonUtils.isFastClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Taps the item of the popup on screen that shows the text. */
    public static void choose(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, i);
                    return;
                }
            }
            throw new AssertionError("no " + text + " in the menu");
        } else {
            find(content, text).performClick();
        }
    }

    /** The view under the root that shows the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the list's shown row that shows the text, or -1. */
    public static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** The shown row of the list that shows the text. */
    public static View row(AdapterView<?> list, String text) {
        return list.getChildAt(position(list, text) - list.getFirstVisiblePosition());
    }
}
