package com.elnoren.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.BookShelfModule;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.mobile.bookaction.BookActions;
import com.elnoren.mobile.app.ActivityTracker;
import com.elnoren.mobile.emailcloud.EmailContactsProvider;
import com.elnoren.mobile.reminder.ReminderActionHandler;
import com.elnoren.pathserver.PathServerModule;
import com.elnoren.reminder.router.AttachmentRouter;

import java.util.ArrayList;
import java.util.UUID;

import roboguice.RoboGuice;

/**
 * The app's Application: works out the device's ids before the injector is built, installs the
 * app's module, tracks the activity in front and restarts the app from the launcher on logout.
 */
public class ElnoRenApplication extends MobileApplication {
    /** Cleared once the user has confirmed opening a topic with many images on mobile data. */
    public static boolean enabled = true;
    /** The device's id, and its number form sent as HDDINFO; set before the injector is built. */
    public static String uniqueId = "";
    public static String hddInfo = "0";

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        uniqueId = readUniqueId();
        hddInfo = String.valueOf(uniqueId.hashCode() & 0x7fffffff);
        RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE,
                RoboGuice.newDefaultRoboModule(this), new ElnoRenMobileModule(),
                new AppModule(), new BookShelfModule(), new PathServerModule());
        BookShelfManager.getInstance().setProvider(new BookActions());
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AttachmentRouter.getInstance().setCallback(new ReminderActionHandler());
        FileOpenHelper.getInstance().setCloudCallback(new EmailContactsProvider());
    }

    /** The Android id, or else an id made once and kept in the preferences. */
    private String readUniqueId() {
        String id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = getSharedPreferences("app_launch", MODE_PRIVATE);
            id = prefs.getString("unique_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("unique_id", id).commit();
            }
        }
        return id;
    }

    public String getDeviceUniqueId() {
        return uniqueId;
    }

    /** The layout params that the floating windows share. */
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void registerServiceName(String serviceName) {
        registerService(serviceName);
    }

    /** Closes every screen and starts the app again from the launcher. */
    public void restartApp(Activity activity) {
        for (Activity created : new ArrayList<Activity>(createdActivities)) {
            if (created != activity) {
                created.finish();
            }
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
