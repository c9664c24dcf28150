package com.elnoren.mobile;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.database.DatabaseManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.settings.ClearCacheService;
import com.elnoren.mobile.unit.db.UnitDao;
import com.elnoren.mobile.user.db.UserDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.FragmentTabHost;

import example.learning.server.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the program as a user does, for the tests of every part: the stand-in server, the
 * launcher that the manifest names, the sign-in on its login panel, and the main tab screen.
 * Robolectric does not create a bound service itself, so the services that the app binds are
 * created here and their binders handed to the bindings, as the system would.
 * Call {@link #signIn()} in a Robolectric test; {@code StandInServer.stop()} in @After.
 */
public final class StartHarness {
    public static final long TIMEOUT_MS = 30000;
    public static final String ACCOUNT = "13800000000";
    public static final String PASSWORD = "secret";

    private StartHarness() {
    }

    /** The stand-in server, the launcher and the sign-in of {@link #ACCOUNT}: the main tab screen. */
    public static MainTabActivity signIn() throws Exception {
        return signIn(ACCOUNT, PASSWORD);
    }

    public static MainTabActivity signIn(String account, String password) throws Exception {
        Activity launcher = launch();
        waitFor("the login panel", () -> launcher.findViewById(R.id.btnLogin).isShown());
        ((EditText) launcher.findViewById(R.id.etAccount)).setText(account);
        ((EditText) launcher.findViewById(R.id.etPassword)).setText(password);
        launcher.findViewById(R.id.btnLogin).performClick();
        Activity next = open(nextStarted());
        while (!(next instanceof MainTabActivity)) {
            next = open(nextStarted());
        }
        bindStarted(ResourceCloudService.class);
        // A new account has no real name: the main screen asks for one, and the user gives the account's.
        if (TextUtils.isEmpty(SessionManager.getInstance(next).getCurrentUser().getRealName())) {
            Activity realName = openNext();
            ((EditText) realName.findViewById(R.id.etName)).setText(account);
            realName.findViewById(R.id.btnOk).performClick();
            waitFor("the real name kept", realName::isFinishing);
        }
        return (MainTabActivity) next;
    }

    /** Starts the stand-in server and the launcher activity. */
    public static Activity launch() throws Exception {
        // Robolectric keeps static fields from test to test; a test starts as a fresh install.
        forgetSingletons(SessionManager.class, UserDao.class, UnitDao.class, DatabaseManager.class);
        // Nor the time of a click let through (CommonUtils drops a click within 500 ms of it).
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1);
        StandInServer.start();
        bindServices(AccountService.class, ClearCacheService.class);
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Drops the single instances that the classes keep (their static fields of their own type),
     * so that the next use makes them anew over this test's application and files.
     */
    public static void forgetSingletons(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Creates the services and hands their binders to whoever binds them. */
    @SafeVarargs
    public static void bindServices(Class<? extends Service>... types) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : types) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        }
    }

    /**
     * The services that the app binds with flags 0 connect only while something has started them:
     * their binders are handed only when the app has started them.
     */
    @SafeVarargs
    public static void bindStarted(Class<? extends Service>... types) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : types) {
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    bindServices(type);
                    break;
                }
            }
        }
    }

    /** The tags of the main tab screen's tabs, in their order. */
    public static final String[] TABS = {MainTabActivity.TAB_HOME, MainTabActivity.TAB_MESSAGE,
            MainTabActivity.TAB_ACTIVE, MainTabActivity.TAB_NOTE, MainTabActivity.TAB_MINE};

    /**
     * Taps the tab of the tag: its button hears the touch, and the tab host changes to it (the tab
     * strip's click, which Robolectric's tab host does not make). The tab's fragment.
     */
    public static Fragment tab(MainTabActivity main, String tag) throws Exception {
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(host)).getSpecByTag(tag));
        View button = spec.getIndicatorAsView().findViewById(R.id.tabButton);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        host.setCurrentTabByTag(tag);
        idle(300);
        return host.getTabFragment(tag);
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
            if (next[0] != null && next[0].getComponent() == null) {
                // An action only (the login screen's): the activity that the manifest gives it.
                ResolveInfo info = app.getPackageManager().resolveActivity(next[0], 0);
                if (info != null) {
                    next[0].setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /** Opens the next screen that the app starts. */
    public static Activity openNext() throws Exception {
        return open(nextStarted());
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " after " + TIMEOUT_MS + " ms");
            }
            idle(50);
        }
    }

    /**
     * Fails where a view asked for a new layout again in the second pass that its first ask ran:
     * a screen that lays itself out without end (a list footer set in every pass).
     */
    public static void assertLayoutSettled() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("during second layout pass"));
        }
    }

    /**
     * Runs what the main thread has to do, letting the app's background work go on meanwhile; the
     * main looper's clock goes on with the real one, so that delayed posts come due.
     */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
