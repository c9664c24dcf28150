package com.elnoren.fanya.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.common.utils.LogUtils;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Site;
import com.elnoren.fanya.common.model.User;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class UserPrefs {

    public static final int testModeNone = -1;
    public static final int testModeZero = 0;
    public static final int testModeOne = 1;
    public static final int testModeTwo = 2;
    public static final int testModeThree = 3;
    public static final int testModeFour = 4;
    public static final int testModeFive = 5;
    public static final int testModeSix = 6;
    private static final int testMode = testModeNone;

    public static User getDefaultUser() {
        User defaultUser = null;
        switch (testMode) {
			case testModeOne:
				defaultUser = new User("tester1@mail.example", "PASSWORD");
				break;
			case testModeTwo:
				break;
			case testModeThree:
				defaultUser = new User("tester2@mail.example", "PASSWORD");
				break;
			case testModeFour:
				defaultUser = new User("tester3@mail.example", "PASSWORD");
				break;
			case testModeFive:
				defaultUser = new User("tester1@mail.example", "PASSWORD");
				break;
			case testModeSix:
				defaultUser = new User("tester1@mail.example", "PASSWORD");
				break;
		}
        return defaultUser;
    }

    public static String getCurrentUserId(Context context) {
        String currentUserId = null;
        try {
            User currentUser = loadUser(context);
            if (null != currentUser) {
                currentUserId = currentUser.userid;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return currentUserId;
    }

    private static User cachedUser = null;
    private static final String userFileName = "user.txt";

    /** The puid of the user signed in to the app (empty for a guest). */
    public static String getPuid(Context context) {
        return AccountHelper.getPuid(context);
    }

    public static void saveUser(Context context, User bean) {
        try {
            FileOutputStream fos;
            fos = context.openFileOutput(userFileName, Context.MODE_PRIVATE);
            if (null == bean) {
                fos.write("".getBytes());
            }
            else {
                fos.write(bean.jsonString.getBytes());
            }
            fos.close();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // 清空缓存的用户信息
        cachedUser = null;
    }

    public static boolean hasLoggedInUser(Context context) {
        return !TextUtils.isEmpty(getCurrentUserId(context));
    }

    public static User loadUser(Context context) {
        User bean = null;
        if (null != cachedUser) {
            bean = cachedUser;
        }
        else {
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = context.openFileInput(userFileName);
                out = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                String result = out.toString();
                in.close();
                out.close();
                bean = FanyaApi.parseUser(result, context);
                // 缓存用户信息
                cachedUser = bean;
            } catch (Exception e) {
                LogUtils.e(e.toString(), e);
            }
        }
        return bean;
    }

    public static final String prefsName = "config";
    public static final String usernameKey = "username";
    public static final String passwordKey = "password";
    public static final String schoolIdKey = "school_id";
    public static final String schoolNameKey = "school_name";
    public static final String userManual01Key = "user_manual_01";
    public static final String userManual02Key = "user_manual_02";

    public static User loadCredentials(Context context) {
        User user = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String username = prefs.getString(usernameKey, null);
            String password = prefs.getString(passwordKey, null);
            user = new User(username, password);
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return user;
    }

    public static void saveCredentials(Context context, String username, String password) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(passwordKey, password);
            prefsEditor.putString(usernameKey, username);
            prefsEditor.commit();
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
    }

    public static Site loadSite(Context context) {
        Site site = null;
        if (null != ServerConfig.site) {
            // 配置的加载优先级大于本地缓存
            site = ServerConfig.site;
        }
        else {
            site = new Site();
            site.id = "145";
            site.name = "示例学堂";
            try {
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                site.id = prefs.getString(schoolIdKey, site.id);
                site.name = prefs.getString(schoolNameKey, site.name);
            } catch (Exception e) {
                LogUtils.e(e.toString(), e);
            }
        }
        return site;
    }

    public static void saveSite(Context context, Site site) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            if (null == site) {
                prefsEditor.remove(schoolIdKey);
                prefsEditor.remove(schoolNameKey);
            }
            else {
                prefsEditor.putString(schoolIdKey, site.id);
                prefsEditor.putString(schoolNameKey, site.name);
            }
            prefsEditor.commit();
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
    }
}
