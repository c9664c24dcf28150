// Stand-in for the log helper of the Umeng share SDK (not on Maven Central): hands on to Android's
// log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, msg, t);
    }
}
